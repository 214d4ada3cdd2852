/*
 * Stand-in for the Flutter engine's render view: a View whose host.engine.nativeApi chain says
 * whether software rendering is on. One holder plays all three links.
 */
package unnamed;

import android.content.Context;
import android.view.View;

public class RenderView extends View {
    public final Holder host = new Holder();

    public RenderView(Context context) {
        super(context);
    }

    public static final class Holder {
        public final Holder engine = this;
        public final Holder nativeApi = this;
        public boolean softwareRendering;

        public boolean getIsSoftwareRenderingEnabled() {
            return softwareRendering;
        }
    }
}
