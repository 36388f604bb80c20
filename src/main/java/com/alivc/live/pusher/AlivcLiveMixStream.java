/*
 * Plain bean describing one tile on the mix canvas; its setters do no validation. Unset fields
 * keep Java defaults, so userId is null and position, size and zOrder are 0. For example, two 270
 * by 480 tiles at x 0 and x 270 sit side by side.
 */
package com.alivc.live.pusher;

/**
 * 混流中的一路画面：用户及其在画布上的位置、大小和层级。
 */
public class AlivcLiveMixStream {
    private String userId;
    private int x;
    private int y;
    private int width;
    private int height;
    private int zOrder;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getZOrder() {
        return zOrder;
    }

    public void setZOrder(int zOrder) {
        this.zOrder = zOrder;
    }
}
