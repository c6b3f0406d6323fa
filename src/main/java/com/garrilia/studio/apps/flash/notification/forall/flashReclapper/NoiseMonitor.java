/*
 * Uses a MediaRecorder that writes to /dev/null only as a microphone level meter: start creates it
 * once, getNoiseLevel reads its peak, and stop releases it so a later start builds a new one.
 */
package com.garrilia.studio.apps.flash.notification.forall.flashReclapper;

import android.media.MediaRecorder;

import java.io.IOException;

public class NoiseMonitor {

    private MediaRecorder recorder = null;
    private double amplitude = 0.0D;

    /**
     * Start taking readings
     */
    public void startRecording()  {
         if (recorder == null) {

                 try {
                     // MediaRecorder needs this order: source, output format, encoder, output
                     // file, then prepare and start.
                     recorder = new MediaRecorder();
                     recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                     recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                     recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                     recorder.setOutputFile("/dev/null");
                 } catch (Exception e) {
                     e.printStackTrace();
                 }
                 try {
                     recorder.prepare();
                 } catch (IllegalStateException e) {
                     e.printStackTrace();
                 } catch (IOException e) {
                     e.printStackTrace();
                 }
                 // If setup or prepare failed above, start throws IllegalStateException, and that
                 // exception reaches the caller.
                 recorder.start();
                 amplitude = 0d;
             }


    }

    /**
     * Stop taking readings and clean up
     */
    public void stopRecording() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // stop throws when no audio was captured yet; the recorder is released all the same.
                e.printStackTrace();
            }
            recorder.release();
            recorder = null;
        }
    }

    /**
     * Retrieve amplitude noise level
     * @return noise level in decibels
     */
    public double getNoiseLevel() {
        if (recorder != null) {
            // The peak amplitude since the last call is divided by 2700. For example, 27000 gives
            // 10 and a result of 20, while 2700 gives 0.
            double level = (recorder.getMaxAmplitude()/ 2700.0);
            // A zero peak, which getMaxAmplitude returns on its first call, makes log10 return
            // negative infinity.
            return 20.0 * Math.log10(level);
        }
        return 0;
    }
}
