package dramerix.flashlight;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

/**
 * Switches the camera torch through CameraManager. The state is kept for the whole process, so a
 * new instance built on another screen reads the same on/off state.
 */
public class Flashlight {

    private static boolean torchOn;

    private final CameraManager cameraManager;

    public Flashlight(Context context) {
        cameraManager = (CameraManager) context.getApplicationContext().getSystemService(Context.CAMERA_SERVICE);
    }

    public boolean isOn() {
        return torchOn;
    }

    public boolean isOpen() {
        return isOn();
    }

    /**
     * Without a camera that has a flash unit, or when the camera refuses, the state stays as it
     * was.
     */
    public void toggle() {
        String cameraId = findTorchCamera();
        if (cameraId == null) {
            return;
        }
        try {
            cameraManager.setTorchMode(cameraId, !torchOn);
            torchOn = !torchOn;
        } catch (CameraAccessException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    private String findTorchCamera() {
        if (cameraManager == null) {
            return null;
        }
        try {
            for (String id : cameraManager.getCameraIdList()) {
                Boolean hasFlash = cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                if (Boolean.TRUE.equals(hasFlash)) {
                    return id;
                }
            }
        } catch (CameraAccessException | RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }
}
