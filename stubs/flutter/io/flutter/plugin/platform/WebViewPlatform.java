/*
 * Stand-in for the Flutter platform view behind a web view: it counts the frames handed to it.
 */
package io.flutter.plugin.platform;

public class WebViewPlatform implements Runnable {
    public int frames;

    @Override
    public void run() {
        frames++;
    }
}
