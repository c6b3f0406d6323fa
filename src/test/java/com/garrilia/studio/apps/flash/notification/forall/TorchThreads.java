package com.garrilia.studio.apps.flash.notification.forall;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

/**
 * Test helper: waits for the torch threads of one service, the classes nested in it, to turn the
 * torch on, then ends them and turns the torch off again.
 */
public final class TorchThreads {

    private TorchThreads() {
    }

    /**
     * The camera as a device has it: setParameters flattens the settings (null throws), and a camera
     * that lists no flash modes (a device without a flash) refuses any flash mode. Keeps the camera
     * opened last.
     */
    @Implements(Camera.class)
    public static class DeviceCamera extends ShadowCamera {
        public static volatile DeviceCamera last;

        {
            last = this;
        }

        @Implementation
        protected void setParameters(Camera.Parameters params) {
            params.flatten();
            if (params.getSupportedFlashModes() == null && params.getFlashMode() != null) throw new RuntimeException("setParameters failed");
            super.setParameters(params);
        }
    }

    /** True once a torch thread of service turned on torch, the settings every Camera.open shares. */
    public static boolean blinked(Class<?> service, Camera.Parameters torch) throws InterruptedException {
        boolean on = false;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getEnclosingClass() != service) continue;
            while (t.isAlive() && !(on = Camera.Parameters.FLASH_MODE_TORCH.equals(torch.getFlashMode()))) Thread.sleep(1);
            t.interrupt();
            t.join();
        }
        torch.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        return on;
    }
}
