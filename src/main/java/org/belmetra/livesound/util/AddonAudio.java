package org.belmetra.livesound.util;

import android.media.MediaPlayer;
import android.os.Environment;

import java.io.IOException;

/**
 * Класс отвечает за работу с аудио файлами из дополнения
 *
 * @see MediaPlayer
 */
public class AddonAudio {
    private String SDCardPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/LiveSound/";
    private MediaPlayer mPlayer = new MediaPlayer();

    /**
     * @param FileName - имя файла для воспроизведения
     * @param AddonName - имя установленного набора
     */
    public AddonAudio(String FileName, String AddonName) {
        try {
            // Plays LiveSound/AddonName/FileName under external storage; prepare() blocks until
            // the file is ready.
            mPlayer.setDataSource(
                    SDCardPath + AddonName + "/" + FileName);
            mPlayer.prepare();
        } catch (IOException e) {
            // An IOException is only printed; the object is still built.
            e.printStackTrace();
        }
    }

    /**
     * Начинает воспроизведение аудио файла
     */
    public synchronized void start() {
        mPlayer.start();
        mPlayer.setLooping(true);
    }

    /**
     * Ставит на паузу воспроизведение аудио файла
     */
    public synchronized void stop() {
        // Pausing keeps the player prepared, so start() resumes from this position.
        mPlayer.pause();
    }

    /**
     * Освобождает плеер; после этого объект больше не используется
     */
    public synchronized void release() {
        mPlayer.release();
    }
}
