package com.garrilia.studio.apps.flash.notification.forall;

import android.hardware.Camera;

/**
 * Test helper: waits for the torch threads of one service, the classes nested in it, to turn the
 * torch on, then ends them and turns the torch off again.
 */
public final class TorchThreads {

    private TorchThreads() {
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
