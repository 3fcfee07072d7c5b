/*
 * Holds the MediaPlayer currently playing a voice message, so any code can stop it.
 */
package com.quabetix.hyphenate.easeui.widget.chatrow;

import android.media.MediaPlayer;

/**
 * 语音消息：正在播放的语音
 */
public class EaseChatRowVoice {

    /** 正在播放语音的播放器（由语音消息行设置） */
    public static MediaPlayer mediaPlayer;

    /** 停止正在播放的语音 */
    public static void stopMeidal() {
        // The field is cleared before stopping, so a repeated call finds null; a stop error on an
        // already released player is ignored and release still runs.
        MediaPlayer player = mediaPlayer;
        mediaPlayer = null;
        if (player != null) {
            try {
                if (player.isPlaying()) player.stop();
            } catch (IllegalStateException e) {
                // 已释放
            }
            player.release();
        }
    }
}
