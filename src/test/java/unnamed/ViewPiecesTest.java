/*
 * Robolectric tests of view glue: lifecycle dispatch into MainActivity's registry, an attach
 * listener that gives an owner the window token and activity, a one-frame hand-off on a web view's
 * first draw, and TouchExplorationListener's reaction when touch exploration changes. The last
 * three tests share the Fixture, which wires a hovered node and a render view into an
 * accessibility bridge with the accessibility manager off.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityManager;
import android.webkit.WebView;

import com.allalia.clinic.MainActivity;

import io.flutter.plugin.platform.WebViewPlatform;
import io.flutter.view.AccessibilityBridge;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ViewPiecesTest {
    @Test
    public void lifecycleReachesTheAppsRegistryAlone() {
        // setup() drives create, start and resume, so the registry has seen ON_RESUME.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        EventRegistry registry = controller.get().getRegistry();
        assertEquals(ActivityEvent.ON_RESUME, registry.current);
        controller.pause();
        assertEquals(ActivityEvent.ON_PAUSE, registry.current);
        controller.stop();
        assertEquals(ActivityEvent.ON_STOP, registry.current);
        controller.destroy();
        assertEquals(ActivityEvent.ON_DESTROY, registry.current);
        // A plain Activity has no registry, and the test passes only if this dispatch completes
        // without throwing.
        ActivityDispatch.dispatch(Robolectric.buildActivity(Activity.class).get(), ActivityEvent.ON_CREATE);
    }

    @Test
    public void attachGivesWindowTokenAndActivityOnce() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<Object> calls = new ArrayList<>();
        // The owner records the token and then the activity, so calls shows both the order and how
        // often it was called.
        AttachOwner owner = (token, from) -> {
            calls.add(token);
            calls.add(from);
        };
        View view = new View(activity);
        view.addOnAttachStateChangeListener(new AttachListener(owner, activity));
        activity.setContentView(view);
        // Running the queued main-looper work lets the attach callbacks fire.
        shadowOf(Looper.getMainLooper()).idle();
        activity.setContentView(new View(activity));
        // Detaching and re-attaching the same view must not call the owner again, since only one
        // pair is expected.
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
        IBinder token = activity.getWindow().getAttributes().token;
        assertNotNull(token);
        assertEquals(List.of(token, activity), calls);
    }

    @Test
    public void attachWithoutWindowTokenCallsNoOne() {
        // The activity is created but never resumed, and the listener is called directly, so there
        // is no window token and the owner must not be called.
        Activity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        List<Object> calls = new ArrayList<>();
        View view = new View(activity);
        new AttachListener((token, from) -> calls.add(token), activity).onViewAttachedToWindow(view);
        assertTrue(calls.isEmpty());
    }

    @Test
    public void firstDrawOfWebViewHandsOneFrameToPlatformView() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView webView = activity.getWebView();
        WebViewPlatform platformView = new WebViewPlatform();
        webView.addOnAttachStateChangeListener(new AttachListener(webView, platformView));
        activity.setContentView(webView);
        shadowOf(Looper.getMainLooper()).idle();
        ViewTreeObserver observer = webView.getViewTreeObserver();
        observer.dispatchOnDraw();
        // Two draw passes, yet frames must be 1: only the first draw hands a frame over.
        observer.dispatchOnDraw();
        // The frame is posted to the main looper, so it runs only when the looper idles.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, platformView.frames);
        // Reads ViewTreeObserver's private listener list, which may be null when nothing is
        // registered, to check that no DrawListener is left after the first draw.
        List<?> drawListeners = ReflectionHelpers.getField(observer, "mOnDrawListeners");
        assertTrue(drawListeners == null || drawListeners.stream().noneMatch(listener -> listener instanceof DrawListener));
    }

    @Test
    public void touchExplorationOffSendsHoverExitAndStopsDrawing() {
        Fixture fixture = new Fixture();
        fixture.listener.onTouchExplorationStateChanged(false);
        // 7 is the hovered node's id set in the Fixture, and 256 is
        // AccessibilityEvent.TYPE_VIEW_HOVER_EXIT.
        assertEquals(7, fixture.bridge.lastNodeId);
        assertEquals(256, fixture.bridge.lastEventType);
        assertEquals(Boolean.FALSE, fixture.bridge.touchExploration);
        assertNull(fixture.bridge.hoveredNode);
        // With accessibility and software rendering both off, the view stops drawing.
        assertTrue(fixture.view.willNotDraw());
    }

    @Test
    public void engineViewDrawsAsAccessibilityAndRenderingSay() {
        Fixture fixture = new Fixture();
        fixture.listener.onTouchExplorationStateChanged(true);
        assertFalse(fixture.view.willNotDraw());
        // Turning exploration on sends no event (-1 is the bridge's initial value) and keeps the
        // hovered node.
        assertEquals(-1, fixture.bridge.lastEventType);
        assertSame(fixture.hovered, fixture.bridge.hoveredNode);

        shadowOf(fixture.manager).setEnabled(true);
        fixture.view.setWillNotDraw(true);
        fixture.listener.onTouchExplorationStateChanged(false);
        // An enabled accessibility manager keeps the view drawing, undoing the willNotDraw set
        // just before.
        assertFalse(fixture.view.willNotDraw());

        shadowOf(fixture.manager).setEnabled(false);
        // Software rendering alone, read through the render view's host chain, also keeps the view
        // drawing.
        fixture.view.host.softwareRendering = true;
        fixture.view.setWillNotDraw(true);
        fixture.listener.onTouchExplorationStateChanged(false);
        assertFalse(fixture.view.willNotDraw());
    }

    @Test
    public void shutDownBridgeIgnoresTouchExploration() {
        Fixture fixture = new Fixture();
        // Once the bridge is shut down the listener must leave the hovered node and drawing as
        // they were.
        fixture.bridge.isShutDown = true;
        fixture.listener.onTouchExplorationStateChanged(false);
        assertSame(fixture.hovered, fixture.bridge.hoveredNode);
        assertFalse(fixture.view.willNotDraw());
    }

    /** The engine's bridge with a hovered node and its render view, accessibility off. */
    static final class Fixture {
        final AccessibilityBridge bridge = new AccessibilityBridge();
        final HoverTarget hovered = new HoverTarget();
        final RenderView view = new RenderView(RuntimeEnvironment.getApplication());
        final AccessibilityManager manager = RuntimeEnvironment.getApplication().getSystemService(AccessibilityManager.class);
        /**
         * The listener reaches the view only through bridge.accessibilityChangeHandler.target,
         * which the constructor sets.
         */
        final TouchExplorationListener listener = new TouchExplorationListener(bridge, manager);

        Fixture() {
            hovered.id = 7;
            bridge.hoveredNode = hovered;
            bridge.accessibilityChangeHandler = new AccessibilityChangeHandler();
            bridge.accessibilityChangeHandler.target = view;
            // Accessibility starts off, so only exploration and software rendering decide drawing.
            shadowOf(manager).setEnabled(false);
        }
    }
}
