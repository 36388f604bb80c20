/*
 * Each constant stores a portrait width and height, read through static getters. Those getters
 * dereference their argument, so they throw NullPointerException on null. For example,
 * Resolution_720P gives 720 by 1280, and 180P and 240P share a height of 320.
 */
package com.alivc.live.pusher;

/**
 * 推流分辨率，名字中的数字是竖屏时的短边。
 */
public enum AlivcResolutionEnum {
    Resolution_180P(180, 320),
    Resolution_240P(240, 320),
    Resolution_360P(360, 640),
    Resolution_480P(480, 640),
    Resolution_540P(540, 960),
    Resolution_720P(720, 1280),
    Resolution_1080P(1080, 1920);

    private final int width;
    private final int height;

    AlivcResolutionEnum(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static int GetResolutionWidth(AlivcResolutionEnum resolution) {
        return resolution.width;
    }

    public static int GetResolutionHeight(AlivcResolutionEnum resolution) {
        return resolution.height;
    }
}
