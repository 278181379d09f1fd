package dramerix.utils.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records raw 16-bit mono PCM from the microphone into a file and reports the loudest sample read
 * since the last call.
 */
public class AudioRecorder {

    private static final int SAMPLE_RATE = 8000;

    private AudioRecord audioRecord;
    private FileOutputStream output;
    private File file;
    private short[] buffer;

    /**
     * Throws when the microphone can't be opened, for example without the permission or while
     * another app holds it.
     */
    public void prepare(File file) throws IOException {
        delete();
        int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        int size = Math.max(minSize, SAMPLE_RATE / 5);
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size * 2);
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            throw new IOException("microphone not available");
        }
        audioRecord = record;
        buffer = new short[size];
        this.file = file;
        output = new FileOutputStream(file);
    }

    public boolean start() {
        if (audioRecord == null) {
            return false;
        }
        audioRecord.startRecording();
        return audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
    }

    /**
     * Reads what the microphone has ready, appends it to the file and returns the largest absolute
     * sample, 0 to 32768; 0 when nothing was read.
     */
    public float getAmplitude() {
        if (audioRecord == null || audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            return 0;
        }
        int read = audioRecord.read(buffer, 0, buffer.length, AudioRecord.READ_NON_BLOCKING);
        int max = 0;
        byte[] bytes = new byte[Math.max(read, 0) * 2];
        for (int i = 0; i < read; i++) {
            max = Math.max(max, Math.abs((int) buffer[i]));
            bytes[i * 2] = (byte) buffer[i];
            bytes[i * 2 + 1] = (byte) (buffer[i] >> 8);
        }
        try {
            output.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return max;
    }

    /**
     * Stops recording, frees the microphone and removes the file.
     */
    public void delete() {
        if (audioRecord != null) {
            if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                audioRecord.stop();
            }
            audioRecord.release();
            audioRecord = null;
        }
        if (output != null) {
            try {
                output.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            output = null;
        }
        if (file != null) {
            file.delete();
            file = null;
        }
    }
}
