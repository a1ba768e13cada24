/*
 * Lazily created singleton that sets the device audio mode and speakerphone for calls and can play
 * one sound resource through a MediaPlayer. getAudioMode, setAudioMode, stopVoice and the
 * completion listener reach AudioManager through the context stored by setMainContext, so that
 * setter must run first. The speaker methods use the context passed in.
 */
package com.brasanix.wldh.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;

public class VoiceManager {
    private static VoiceManager instance = null;
    /**
     * Replaced on each play and set to null after release, so a later stopVoice does nothing.
     */
    public MediaPlayer mMediaPlayer;
    /**
     * Set by stopVoice so the completion listener skips releasing a player that stopVoice already
     * freed.
     */
    private boolean exitPlay = false; // 判断播放音频是否结束

    /**
     * Private and never reassigned in this class, so every restore sets MODE_NORMAL.
     */
    private int voiceMode = AudioManager.MODE_NORMAL;
    public static VoiceManager getInstance(){
        if(instance == null){
            instance = new VoiceManager();
        }
        return  instance;
    }

    private void playCallBackVoice(Context context,int resour){
        exitPlay = false;
        PlayCompletionListener listener = new PlayCompletionListener();
        // MediaPlayer.create returns an already prepared player, or null if the resource cannot be
        // loaded, in which case nothing plays.
        mMediaPlayer = MediaPlayer.create(context, resour);
        if (null != mMediaPlayer) {
            try{
                // A stopped player must be prepared again before start, so stop, prepare and start
                // have to stay in this order.
                mMediaPlayer.stop();
                mMediaPlayer.setOnCompletionListener(listener);
                mMediaPlayer.prepare();
                mMediaPlayer.setLooping(false);
                mMediaPlayer.start();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }catch (NullPointerException e){
                e.printStackTrace();
            }
        }

    }

    private class PlayCompletionListener implements MediaPlayer.OnCompletionListener{
        @Override
        public void onCompletion(MediaPlayer mp) {
           // The mode is reset through getMainContext, so setMainContext must have been called
           // before playback ends.
           setAudioMode(voiceMode);
            if (!exitPlay) {
                if (mMediaPlayer != null) {
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }
            }

        }
    }

    public int getAudioMode() {
          AudioManager audioManager = (AudioManager) getMainContext().getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getMode();
 }

    public void setAudioMode(int mode) {
           AudioManager audioManager = (AudioManager) getMainContext().getSystemService(Context.AUDIO_SERVICE);
           audioManager.setMode(mode);
    }

    public void stopVoice(){
        exitPlay = true;

        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            setAudioMode(voiceMode);
        }

    }

    private void setSpeaker(Context context,boolean state){
        // Model names are compared uppercased with spaces removed, e.g. "ab c" becomes "ABC"; only
        // the MINOTEPRO match gets MODE_NORMAL, and every other model, listed or not, gets
        // MODE_IN_COMMUNICATION.
        String m = android.os.Build.MODEL;
        String model = "";
        if(!TextUtils.isEmpty(m)){
            model = m.toUpperCase().replace(" ","");

        }

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if("MINOTEPRO".equals(model)){
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
        else if("NX513J".equals(model)){
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }
        else if("ZTEB2015".equals(model)){
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }else if("HTCM8SW".equals(model)){
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }else{
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }
        audioManager.setSpeakerphoneOn(state);
    }

    public void startCallBackVoice(Context context){
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Only switches mode when the speakerphone is already off; with it on, audio settings are
        // left as they are.
        if(!audioManager.isSpeakerphoneOn()){
            setSpeaker(context,false);
        }
    }

    /**
     * Unlike startCallBackVoice, this applies the mode and turns the speakerphone off whatever its
     * current state.
     */
    public void startCallBackInitVoice(Context context){

            setSpeaker(context,false);
    }


    public void startDirectVoice(Context context){
        setSpeaker(context,false);
    }


    public void startVoiceNoBalance(Context context){

    }

    /**
     * 流转byte[]
     */
    public static byte[] convertStream2byteArrry(String resName, Context context) {
        try {
            // Sizes the buffer by available() and fills it with a single read call; an IOException
            // yields null.
            InputStream is = context.getResources().getAssets().open(resName);
            if (is == null) {
                return null;
            }
            byte[] data = new byte[is.available()];
            is.read(data);
            is.close();
            return data;

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

    }

    public Context getMainContext() {
        return mainContext;
    }

    public void setMainContext(Context mainContext) {
        this.mainContext = mainContext;
    }

    private Context mainContext;



}
