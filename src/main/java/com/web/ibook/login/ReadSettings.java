/*
 * Stores and reads the reader's display preferences through SpUtils, using the application context
 * captured once when the class loads. Each setter writes one key and its getter reads the same key
 * back with a fixed default. Nothing is cached here, so a change shows up on the next read.
 * Brightness is split by night mode: setBrightness and getBrightness both choose their key from
 * the current isNightMode() value, so night mode must be switched before saving the brightness
 * meant for that mode.
 */
package com.web.ibook.login;

import android.content.Context;

import com.web.ibook.base.BaseApplication;
import com.web.ibook.utils.common.ScreenUtils;
import com.web.ibook.utils.common.SpUtils;

public class ReadSettings {
    /**
     * Read during class initialisation, so BaseApplication must already have its context before
     * any method here is first called.
     */
    private static Context appContext = BaseApplication.getAppContext();

    public static void setBackground(int backgroundTheme){
        SpUtils.putInt(appContext, "shared_read_bg", backgroundTheme);
    }

    /**
     * With night mode on, setBrightness(50) writes only the night key and leaves the day
     * brightness as it was.
     */
    public static void setBrightness(int brightness){
        if(isNightMode()){
            SpUtils.putInt(appContext, "shared_read_brightness_night", brightness);
        }else{
            SpUtils.putInt(appContext, "shared_read_brightness", brightness);
        }
    }

    public static void setBrightnessAuto(boolean isAuto){
        SpUtils.putBoolean(appContext,"shared_read_is_brightness_auto", isAuto);
    }

    public static void setTextSize(int textSize){
        SpUtils.putInt(appContext, "shared_read_text_size", textSize);
    }

    public static void setReadMode(int mode){
        SpUtils.putInt(appContext, "shared_read_mode", mode);
    }

    public static void setNightMode(boolean isNightMode){
        SpUtils.putBoolean(appContext, "shared_night_mode", isNightMode);
    }

    /**
     * When nothing has been saved, the default is 36 in night mode and 98 otherwise.
     */
    public static int getBrightness(){
        return isNightMode() ? SpUtils.getInt(appContext, "shared_read_brightness_night", 36)
                : SpUtils.getInt(appContext, "shared_read_brightness", 98);
    }

    public static boolean  isBrightnessAuto(){
        return SpUtils.getBoolean(appContext, "shared_read_is_brightness_auto", false);
    }

    /**
     * The default is 18 dp converted to pixels for the current screen through ScreenUtils, so it
     * changes with screen density.
     */
    public static int getTextSize(){
        return SpUtils.getInt(appContext, "shared_read_text_size", ScreenUtils.dpToPx(18));
    }

    public static boolean isTextDefault(){
        return SpUtils.getBoolean(appContext, "shared_read_text_default", false);
    }

    /**
     * Both read mode here and background below default to 3 when never set.
     */
    public static int getReadMode(){
        return SpUtils.getInt(appContext, "shared_read_mode", 3);
    }

    public static int getBackground(){
        return SpUtils.getInt(appContext, "shared_read_bg", 3);
    }

    public static boolean isNightMode(){
        return SpUtils.getBoolean(appContext, "shared_night_mode", false);
    }

    public static void setVolumeTurnPage(boolean isOpen){
        SpUtils.putBoolean(appContext, "shared_read_volume_turn_page", isOpen);
    }

    public static boolean isVolumeTurnPage(){
        return SpUtils.getBoolean(appContext, "shared_read_volume_turn_page", false);
    }

    public static boolean isFullScreen(){
        return SpUtils.getBoolean(appContext, "shared_read_full_screen", false);
    }

    public static void setEyeScreen(boolean isEyeScreen){
        SpUtils.putBoolean(appContext, "shared_read_eye_screen", isEyeScreen);
    }

    public static boolean isEyeScreen(){
        return SpUtils.getBoolean(appContext, "shared_read_eye_screen", false);
    }

    public static void setSimplifiedToTraditional(boolean isSimplifiedToTraditional){
        SpUtils.putBoolean(appContext, "shared_s2t", isSimplifiedToTraditional);
    }

    public static boolean isSimplifiedToTraditional(){
        return SpUtils.getBoolean(appContext, "shared_s2t", false);
    }
}
