// Device stand-in: the capture limits that a device's audio effects report for the Visualizer,
// which Robolectric leaves empty. Everything else stays with Robolectric's own ShadowVisualizer.
package device;

import android.media.audiofx.Visualizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVisualizer;

@Implements(Visualizer.class)
public class DeviceVisualizer extends ShadowVisualizer {

    @Implementation
    protected static int[] getCaptureSizeRange() {
        // Fixed here; the platform's Visualizer reads this range from the device's audio effects.
        return new int[] {128, 1024};
    }

    @Implementation
    protected static int getMaxCaptureRate() {
        return 20000;
    }
}
