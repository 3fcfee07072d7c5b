/*
 * Lazily created singleton that preloads one tip sound into a SoundPool on the alarm stream and
 * plays it on demand. The constructor loads R.raw.tips through the LightPulseApp instance and
 * stores the returned sample id under KEY_SOUND_TIPS. playTips looks up that id.
 */
package com.quabetix.lightpulse.Utils;

import android.media.AudioManager;
import android.media.SoundPool;

import com.quabetix.lightpulse.LightPulseApp;
import com.quabetix.lightpulse.R;

import java.util.HashMap;

public class SoundTipsUtils {

    public static final int KEY_SOUND_TIPS = 0;
    private static SoundTipsUtils instance;
    private SoundPool mSoundPool;
    private HashMap<Integer, Integer> soundPoolMap;

    public static SoundTipsUtils getInstance() {
        if (instance == null)
            instance = new SoundTipsUtils();
        return instance;
    }

    private SoundTipsUtils() {

        // At most one stream plays at a time; srcQuality is 0.
        this.mSoundPool = new SoundPool(1, AudioManager.STREAM_ALARM, 0);
        this.mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool arg0, int sampleId, int status) {

            }
        });
        this.soundPoolMap = new HashMap<>();
        soundPoolMap.put(KEY_SOUND_TIPS, mSoundPool.load(LightPulseApp.getInstance(), R.raw.tips, 1));
    }

    public void playTips(){
        // Plays once (loop 0) at full left and right volume and normal rate 1.0.
        mSoundPool.play(soundPoolMap.get(KEY_SOUND_TIPS), 1.0f, 1.0f, 0, 0, 1.0f);
    }
}
