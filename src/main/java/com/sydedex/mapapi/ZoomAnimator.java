/*
 * Animates a zoom in or out about a pivot pixel as a RepeatTask of 250 ms in 50 ms steps, then
 * applies the final zoom level. start resets the zoom scaler, seeds prepare with a start scale,
 * enables drawing, sets skipRedraw and calls the listener's start before ticking. Each tick moves
 * the scale one step and passes it to the zoom scaler; onFinish clears skipRedraw, may recenter,
 * sets zoomLevel and calls the listener's end.
 */
package com.sydedex.mapapi;

import android.graphics.Matrix;
import android.graphics.Point;
import android.view.animation.Animation;

class ZoomAnimator extends RepeatTask {
    private MapView mapView;
    private Animation.AnimationListener listener;

    private float currentScale = 1.0F;
    private boolean zoomIn;
    private float pivotX;
    private float pivotY;
    private float startScale;
    private float scaleStep;
    private float targetScale;
    /**
     * Set while a running animation is cut short in start, so the onFinish that runNow calls skips
     * all its work.
     */
    private boolean running2 = false;
    public int zoomLevel = -1;
    public boolean keepCenter = false;

    /**
     * 动画缩放.动画持续时间250ms.
     * @param mapView 地图视图
     * @param listener 动画监听器
     */
    public ZoomAnimator(MapView mapView,
                        final Animation.AnimationListener listener) {
        super(250, 50);
        this.mapView = mapView;
        this.listener = listener;
    }

    @Override
    protected void onTick() {
        if (zoomIn) {
            this.currentScale += scaleStep;
        } else {
            this.currentScale -= scaleStep;
        }

        // Scaling about the pivot keeps the pixel at pivotX, pivotY in place; a new matrix is
        // built each tick.
        final Matrix matrix = new Matrix();
        matrix.setScale(currentScale, currentScale, pivotX, pivotY);

        mapView.getZoomScaler().onScale(currentScale);
        // 缩放
        mapView.getZoomScaler()
            .onScale(matrix);
        // 重画
        mapView.postInvalidate();
    }

    /**
     * 准备
     * @param scale 缩放比例
     * @param level 缩放值
     * @param zoomIn 是否放大
     * @param px x像素
     * @param py y像素
     */
    public void prepare(float scale, int level, boolean zoomIn, float px,
                        float py) {
        this.zoomIn = zoomIn;
        this.pivotX = px;
        this.pivotY = py;
        this.startScale = scale;
        this.currentScale = startScale;
        if (this.zoomIn) {    //放大时
            // With five ticks per run, zooming in from scale 1 uses step 1 * 50 / 250 = 0.2 and
            // ends at 2.0; zooming out uses 0.1 and ends at 0.5, matching targetScale each way.
            this.scaleStep = this.startScale * this.interval / this.duration;
            this.targetScale = this.startScale * 2;
        } else {         //缩小时
            this.scaleStep =
                0.5F * (this.startScale * this.interval / this.duration);
            this.targetScale = this.startScale * 0.5F;
        }
    }

    /**
     * 开始执行.
     * @param level 地图缩放级别
     * @param zoomIn 是否放大
     * @param px x像素
     * @param py y像素
     */
    public void start(int level, boolean zoomIn, float px, float py) {

        mapView.getZoomScaler().reset();
        // A running animation is finished at once and the new one starts from its targetScale, so
        // a second zoom builds on the scale the first would have reached.
        if (isRunning()) {
            this.running2 = true;
            runNow();
            prepare(targetScale, level, zoomIn, px, py);
            mapView.getMapCore().drawHelper.setDrawEnabled(true);
            mapView.getMapCore().drawHelper.skipRedraw = true;
            this.listener.onAnimationStart(null);
            super.start();
            this.running2 = false;
        } else {
            prepare(mapView.getZoomScaler().getScale(), level, zoomIn, px, py);
            mapView.getMapCore().drawHelper.setDrawEnabled(true);
            mapView.getMapCore().drawHelper.skipRedraw = true;
            this.listener.onAnimationStart(null);
            super.start();
        }
    }

    /**
     * 动画停止后执行的相应动作.
     */
    @Override
    protected void onFinish() {
        if (!running2) {
            mapView.getMapCore().drawHelper.skipRedraw = false;
        }
        if (!running2) {
            // Before setZoom the map is centered on the geographic point under the pivot, and
            // after it on the point now at the view's center pixel, panning to that pixel each
            // time.
            if (this.keepCenter) {
                Point xy = new Point((int) pivotX, (int) pivotY);
                GeoPoint p = mapView.getProjection().fromPixels((int) pivotX,(int) pivotY);
                
                //设置缩放后地图位置
                mapView.getMapCore().mapEngine.centerPoint = mapView.getMapCore().mapEngine.toMapPoint(p);
                
                //平移
                mapView.getMapCore().mapEngine.panTo(xy);
            }

            // 地图缩放
            mapView.getController().setZoom(this.zoomLevel);
              
            //动画结束.
            this.listener.onAnimationEnd(null);
               
            if(this.keepCenter){
                Point xy = new Point(mapView.getMapCore().layoutHelper.getViewWidth()/2, mapView.getMapCore().layoutHelper.getViewHeight()/2);
                GeoPoint p = mapView.getProjection().fromPixels(mapView.getMapCore().layoutHelper.getViewWidth()/2, mapView.getMapCore().layoutHelper.getViewHeight()/2);
                //设置缩放后地图位置
                mapView.getMapCore().mapEngine.centerPoint = mapView.getMapCore().mapEngine.toMapPoint(p);
                //平移
                mapView.getMapCore().mapEngine.panTo(xy);
            }
        }
    }
}
