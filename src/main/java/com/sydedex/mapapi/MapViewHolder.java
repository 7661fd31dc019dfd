/*
 * Bundles the state and helpers behind one MapView and lets them reach one another through this
 * holder. Zoom and center live in MapEngine or, in map-level mode, in the view's own mapLevel.
 * LayoutManager writes them and notifies listeners, ProjectionImpl reads them to turn pixels into
 * geo points, and OverlayDrawer uses both to draw tiles, overlays and decorators and to pass input
 * to overlays. MapServices builds the six loader modules that RefreshScheduler starts, pauses and
 * refreshes on a 3 s tick. The same tick also flushes redraws held back by the drawer's 300 ms
 * throttle. The constructor wires the helpers in a fixed order, and release tears them down.
 */
package com.sydedex.mapapi;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.sydedex.mapapi.MapView.ReticleDrawMode;

import java.net.Proxy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Each inner helper keeps this holder as owner and reaches its siblings through the public fields
 * below.
 */
class MapViewHolder {
  /**
   * Owns the loader modules and the network-side values. The module array order is fixed, because
   * getDataSession and setDataSession rely on slot 3 holding the StoreManager.
   */
  class MapServices {
    final MapViewHolder owner;
    /**
     * Set by updateProxy on each RefreshScheduler.start and set to null by
     * RefreshScheduler.destroy.
     */
    Proxy proxy;
    /**
     * Created only when map-level mode is off, so it stays null in map-level mode;
     * RefreshScheduler.pause checks for null before closing it.
     */
    TileFileCache networkClient;
    private String deviceId;
    private final MapActivity activity;
    private String platformName;
    private String apiKey;
    /**
     * Six loaders in fixed order: slot 0 is OnlineModule in map-level mode and TileLoader
     * otherwise, and slot 3 is StoreManager in both.
     */
    BaseLoader[] modules;

    /**
     * When built by MapViewHolder, owner and holder are the same instance. Whatever platformName
     * is passed, the branch on ConfigableConst.densityClass below sets the final value.
     */
    public MapServices(MapViewHolder owner, MapViewHolder holder, MapActivity activity, String apiKey, String platformName) {
        this.owner = owner;
        this.deviceId = "";
        this.platformName = "android";
        this.networkClient = null;
        this.activity = activity;
        this.apiKey = apiKey;
        if (platformName != null) {
            this.platformName = platformName;
        }

        // ConfigableConst.densityClass is read only after this call with the activity.
        ConfigableConst.init(this.activity);
        if (ConfigableConst.densityClass == 2) {
            this.platformName = "androidh";
        } else if (ConfigableConst.densityClass == 1) {
            this.platformName = "androidl";
        } else {
            this.platformName = "android";
        }

        this.initPlatform();
        this.deviceId = AppKeyProvider.readDeviceId(this.activity);
        if (!holder.layoutHelper.mapView.mapLevelEnabled) {
            this.networkClient = new TileFileCache(this.activity, owner.drawHelper);
        }

        // From slot 1 on, both arrays hold the same module types at the same indexes, so index
        // lookups such as getModule(3) work in either mode.
        if (holder.layoutHelper.mapView.mapLevelEnabled) {
            this.modules = new BaseLoader[]{new OnlineModule(holder, activity), new ConfigModule(holder, activity, this.apiKey), new UsageModule(holder, activity), new StoreManager(holder, activity), new ReportModule(holder, activity), new CacheModule(holder, activity)};
        } else {
            this.modules = new BaseLoader[]{new TileLoader(holder, activity), new ConfigModule(holder, activity, this.apiKey), new UsageModule(holder, activity), new StoreManager(holder, activity), new ReportModule(holder, activity), new CacheModule(holder, activity)};
        }

    }

    final void updateProxy() {
      // Re-read on every start, so a proxy change made while the map was stopped takes effect on
      // the next start.
      proxy = AppKeyProvider.resolveProxy(this.activity);
    }

    private void clearProxy() {
      proxy = null;
    }

    private void initPlatform() {
    }

    private void initNetwork() {
    }

    /**
     * m must lie in 0..5, the slots filled by the constructor; any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    public BaseLoader getModule(int m) {
      return this.modules[m];
    }

    public DataSession getDataSession() {
      // Delegates to the StoreManager in slot 3, which picks one of its sessions through
      // selectRandom.
      return ((StoreManager)this.getModule(3)).selectRandom();
    }

    public TileFileCache getNetworkClient() {
      return this.networkClient;
    }

    public String getDeviceId() {
      return this.deviceId;
    }

    public Proxy getProxy() {
      return proxy;
    }

    /**
     * Registers the callback on the StoreManager in slot 3 rather than storing a session here.
     */
    public void setDataSession(DataCallback callback) {
      ((StoreManager)this.getModule(3)).setCallback(callback);
    }

    public String getApiKey() {
      return this.apiKey;
    }

    public String getPlatformName() {
      return this.platformName;
    }
  }

  /**
   * Keeps zoom, center and view size in step with MapEngine or the MapView's own map level,
   * positions child views, and tells the registered DataListeners after each change.
   */
  class LayoutManager {
    final MapViewHolder owner;
    /**
     * Last size passed to setViewSize, kept only to detect changes; getViewWidth and getViewHeight
     * read Connectivity instead.
     */
    private int viewWidth;
    private int viewHeight;
    MapView mapView;
    /**
     * DataListeners in registration order; notifyListeners calls each with (resized, moved).
     */
    private ArrayList listeners;

    public LayoutManager(MapViewHolder owner, MapView mapView) {
      this.owner = owner;
      this.viewWidth = 0;
      this.viewHeight = 0;
      this.mapView = mapView;
      this.listeners = new ArrayList();
    }

    /**
     * Sizes and places one child. A width or height of -2 takes the child's measured size, -1
     * takes the map view's measured size, and other values are used as given. The low three
     * alignment bits choose the horizontal anchor and mask 112 the vertical one. Horizontal 5
     * makes x the right edge and 1 the centre; vertical 80 makes y the bottom edge and 16 the
     * centre; any other value keeps x,y as the top-left corner. Example: w 100, x 200 and
     * horizontal value 1 give x 150, so the child spans 150 to 250.
     */
    private void layoutChild(View view, int w, int h, int x, int y, int alignment) {
      view.measure(w, h);
      if (w == -2) {
        w = view.getMeasuredWidth();
      } else if (w == -1) {
        w = mapView.getMeasuredWidth();
      }

      if (h == -2) {
        h = view.getMeasuredHeight();
      } else if (h == -1) {
        h = mapView.getMeasuredHeight();
      }

      int horizAlign = alignment & 7;
      int vertAlign = alignment & 112;
      if (horizAlign == 5) {
        x -= w;
      } else if (horizAlign == 1) {
        x -= w / 2;
      }

      if (vertAlign == 80) {
        y -= h;
      } else if (vertAlign == 16) {
        y -= h / 2;
      }

      view.layout(x, y, x + w, y + h);
    }

    /**
     * Anchors a child to a geo position: the point is projected to screen pixels, shifted by the
     * x,y offset in its params, then placed. A child whose params carry no point is not laid out
     * at all.
     */
    private void layoutWithPoint(View view, MapView.LayoutParams params) {
      if (params.point != null) {
        Point offset = owner.projectionHelper.toPixels(params.point, (Point)null);
        offset.x += params.x;
        offset.y += params.y;
        layoutChild(view, params.width, params.height, offset.x, offset.y, params.alignment);
      }

    }

    /**
     * Places the child at the fixed screen coordinates in its params and ignores any geo point.
     */
    private void layoutAtOffset(View view, MapView.LayoutParams params) {
      layoutChild(view, params.width, params.height, params.x, params.y, params.alignment);
    }

    /**
     * Map-level mode uses a fixed range of 3 to 20 (see getMinZoom); otherwise the engine's bounds
     * apply.
     */
    public int getMaxZoom() {
      return this.mapView.mapLevelEnabled ? 20 : owner.mapEngine.maxZoom;
    }

    public GeoPoint getCenter() {
      // Passes the engine's stored center through normalizeCenter rather than returning the field
      // itself.
      return owner.mapEngine.normalizeCenter(owner.mapEngine.center);
    }

    public MapView getMapView() {
      return mapView;
    }

    /**
     * Lays out every child that carries MapView.LayoutParams and skips the rest. Mode 0 anchors
     * the child to its geo point; any other mode uses its pixel offset. OverlayDrawer.drawFrame
     * calls this on each normal frame, so point-anchored children follow the map as it moves.
     */
    public void layoutChildren() {
      for(int i = 0; i < this.mapView.getChildCount(); ++i) {
        View child = this.mapView.getChildAt(i);
        if (child != null && child.getLayoutParams() instanceof MapView.LayoutParams) {
          MapView.LayoutParams params = (MapView.LayoutParams)child.getLayoutParams();
          if (params.mode == 0) {
            layoutWithPoint(child, params);
          } else {
            layoutAtOffset(child, params);
          }
        }
      }

      owner.layoutHelper.mapView.invalidateMap();
    }

    /**
     * Writes the level to the engine or, in map-level mode, to mapView.mapLevel, the same source
     * that getCurrentZoom and ProjectionImpl read. Listeners are told with both flags false even
     * when the level did not change. The level must stay inside the engine's zoomScales array,
     * since ProjectionImpl indexes it with the stored value.
     */
    public void setZoomLevel(int targetZoom) {
      if (!mapView.mapLevelEnabled) {
        if (targetZoom != owner.mapEngine.currentZoom) {
          owner.mapEngine.currentZoom = targetZoom;
        }
      } else if (targetZoom != mapView.mapLevel) {
        mapView.mapLevel = targetZoom;
      }

      notifyListeners(false, false);
    }

    /**
     * Only a real change is stored. It is copied to Connectivity, where getViewWidth and
     * getViewHeight read it, and listeners get resized=true; calling again with the same size does
     * nothing.
     */
    public void setViewSize(int w, int h) {
      if (w != viewWidth || h != viewHeight) {
        viewWidth = w;
        viewHeight = h;
        Connectivity.setWidth(w);
        Connectivity.setHeight(h);
        notifyListeners(true, false);
      }

    }

    /**
     * A null target is ignored. The center is stored only when ConfigableConst.storeCenterEnabled is set, but
     * listeners are notified either way.
     */
    public void setCenter(GeoPoint targetCenter) {
      if (targetCenter != null) {
        if (ConfigableConst.storeCenterEnabled) {
          GeoPoint adjusted = owner.mapEngine.clampCenter(targetCenter);
          owner.mapEngine.center = adjusted;
        }

        notifyListeners(false, false);
      }

    }

    /**
     * A listener added twice is called twice per notification.
     */
    public void addListener(DataListener listener) {
      this.listeners.add(listener);
    }

    /**
     * Calls listeners synchronously on the caller's thread in registration order. Adding a
     * listener from inside refresh changes the list under the iterator and throws
     * ConcurrentModificationException.
     */
    public void notifyListeners(boolean resized, boolean moved) {
      Iterator iter = this.listeners.iterator();

      while(iter.hasNext()) {
        DataListener listener = (DataListener)iter.next();
        listener.refresh(resized, moved);
      }

    }

    public int getMinZoom() {
      return this.mapView.mapLevelEnabled ? 3 : owner.mapEngine.minZoom;
    }

    /**
     * Unlike setCenter, this compares the target with getCenter's normalized value and reports
     * moved=true. Example: if the target equals the current center, no listener runs. Otherwise
     * the clamped target is stored (when storeCenterEnabled is set) and listeners get (false,
     * true).
     */
    public void setCenterIfChanged(GeoPoint targetCenter) {
      GeoPoint current = owner.layoutHelper.getCenter();
      if (targetCenter != null && !targetCenter.equals(current)) {
        if (ConfigableConst.storeCenterEnabled) {
          GeoPoint adjusted = owner.mapEngine.clampCenter(targetCenter);
          owner.mapEngine.center = adjusted;
        }

        notifyListeners(false, true);
      }

    }

    /**
     * ProjectionImpl and OverlayDrawer.invalidateAll use this as the pixel width of the view.
     */
    public int getViewWidth() {
      return Connectivity.getWidth();
    }

    public int getViewHeight() {
      return Connectivity.getHeight();
    }

    /**
     * Uses the same mode switch as setZoomLevel, so a level written there is the one returned
     * here.
     */
    public int getCurrentZoom() {
      return !this.mapView.mapLevelEnabled ? owner.mapEngine.currentZoom : this.mapView.mapLevel;
    }
  }

  /**
   * Forwards lifecycle events to every loader module in array order. It also runs a periodic tick
   * that flushes throttled redraws and refreshes modules.
   */
  class RefreshScheduler {
    final MapViewHolder owner;
    /**
     * Counts ticks since construction; stop and start do not reset it.
     */
    int tickCount;
    /**
     * Created by start on the calling thread's Looper, so start must run on a thread that has one.
     * It is null after destroy, which also ends the RefreshTask chain.
     */
    Handler handler;
    Runnable refreshTask;

    public RefreshScheduler(MapViewHolder owner) {
      this.owner = owner;
      this.tickCount = 0;
      this.handler = null;
      // Must exist before start, called below, posts it.
      refreshTask = new RefreshTask(this);
      this.start();
    }

    /**
     * Releases each module, removes the pending tick, and drops the handler and the proxy. A later
     * RefreshTask run sees the null handler and does not re-post.
     */
    public void destroy() {
        BaseLoader[] modules = owner.dataHelper.modules;
        BaseLoader[] loaders = modules;
        int count = modules.length;
        for(int i = 0; i < count; ++i) {
            BaseLoader module = loaders[i];
            module.release();
        }

        handler.removeCallbacks(refreshTask);
        handler = null;
        owner.dataHelper.proxy = null;
    }

    public void tick() {

        // Flushes a redraw that OverlayDrawer deferred under its 300 ms throttle, so a deferred
        // request waits at most one tick.
        if(owner.drawHelper.invalidatePending) owner.drawHelper.invalidateAll();
        ++tickCount;
        // Modules are refreshed on every 20th tick
        if(tickCount >= 20 && tickCount % 20 == 0) {

            // With the 3 s period, the first module refresh comes about 60 s after start and then
            // about every 60 s.
            BaseLoader[] modules = owner.dataHelper.modules;
            BaseLoader[] loaders = modules;
            int count = modules.length;
            for(int i = 0; i < count; ++i) {
                BaseLoader module = loaders[i];
                module.refresh();
                }
        }
    }

    /**
     * Pauses every module, then recycles the drawer's bitmap layer and closes the tile file cache
     * when they exist. The tick keeps running until stop.
     */
    public void pause() {
      BaseLoader[] modules = owner.dataHelper.modules;
      BaseLoader[] loaders = modules;
      int count = modules.length;

      int i;
      for(i = 0; i < count; ++i) {
        BaseLoader module = loaders[i];
        module.pause();
      }

      if (owner.drawHelper != null && owner.drawHelper.mapRef != null) {
        owner.drawHelper.mapRef.recycle();
      }

      if(owner.dataHelper.networkClient != null) {
        owner.dataHelper.networkClient.close();
      }

    }

    /**
     * Called when the map's activity stops. The 3 s tick is taken off the handler until start
     * posts it again on restart.
     */
    public void stop() {
      handler.removeCallbacks(refreshTask);
    }

    /**
     * Resumes each module in array order and leaves the tick untouched.
     */
    public void resume() {
      BaseLoader[] modules = owner.dataHelper.modules;
      BaseLoader[] loaders = modules;
      int count = modules.length;

      for(int i = 0; i < count; ++i) {
        BaseLoader module = loaders[i];
        module.resume();
      }

    }

    /**
     * Forwards activate to each module in array order; unlike start, it posts no tick.
     */
    public void activate() {
      BaseLoader[] modules = owner.dataHelper.modules;
      BaseLoader[] loaders = modules;
      int count = modules.length;

      for(int i = 0; i < count; ++i) {
        BaseLoader module = loaders[i];
        module.activate();
      }

    }

    /**
     * Starts modules, creates a fresh Handler, schedules the first tick, and then refreshes the
     * proxy from the activity.
     */
    public void start() {
      BaseLoader[] modules = owner.dataHelper.modules;
      BaseLoader[] loaders = modules;
      int count = modules.length;

      for(int i = 0; i < count; ++i) {
        BaseLoader module = loaders[i];
        module.start();
      }

      handler = new Handler();
      // The first tick runs 3 s from now; after that, RefreshTask re-posts itself every 3 s.
      handler.postDelayed(refreshTask, 3000L);
      owner.dataHelper.updateProxy();
    }
  }

  /**
   * Converts between view pixels and geo points through MapEngine, choosing the zoom level the
   * same way as LayoutManager.getCurrentZoom.
   */
  class ProjectionImpl implements Projection {
    final MapViewHolder owner;

    ProjectionImpl(MapViewHolder owner) {
      this.owner = owner;
    }

    /**
     * Projects the bottom-left (0, height) and top-right (width, 0) pixels to geo points and
     * returns the absolute latitude or longitude difference in E6 units. Example: latitudes
     * 51,500,000 and 51,520,000 give a lat span of 20,000.
     */
    private int measureSpanE6(boolean lonFlag) {
      int paneWidth = owner.layoutHelper.getViewWidth();
      GeoPoint bottomLeft = fromPixels(0, owner.layoutHelper.getViewHeight());
      GeoPoint topRight = fromPixels(paneWidth, 0);
      return lonFlag ? Math.abs(bottomLeft.getLongitudeE6() - topRight.getLongitudeE6()) : Math.abs(bottomLeft.getLatitudeE6() - topRight.getLatitudeE6());
    }

    int getLatSpanE6() {
      return this.measureSpanE6(false);
    }

    int getLonSpanE6() {
      return this.measureSpanE6(true);
    }

    /**
     * The zoom level indexes zoomScales, so it must lie within that array. The engine converts the
     * pixel against its current center, pixel scale and map range.
     */
    public GeoPoint fromPixels(int x, int y) {
      int zoomLevel = owner.layoutHelper.mapView.mapLevelEnabled ? owner.layoutHelper.mapView.mapLevel : owner.mapEngine.currentZoom;
      PointF pixel = new PointF((float)x, (float)y);
      return owner.mapEngine.toGeoPoint(pixel, owner.mapEngine.center, owner.mapEngine.pixelScale, owner.mapEngine.zoomScales[zoomLevel], owner.mapEngine.mapRange);
    }

    /**
     * Samples two points 10 pixels apart down the screen and scales meters by 10 over the distance
     * measureDistance reports between them. Example: if those 10 px span 50, then 100 meters gives
     * 100 / 50 * 10 = 20 px. A zero or negative distance returns 0 instead of dividing.
     */
    public float metersToEquatorPixels(float meters) {
      GeoPoint origin = fromPixels(0, 0);
      GeoPoint sample = fromPixels(0, 10);
      float pixelDist = owner.mapEngine.measureDistance(origin, sample);
      return pixelDist <= 0.0F ? 0.0F : (meters / pixelDist) * 10.0F;
    }

    /**
     * Fills outPoint when one is given, but always returns a new Point with the same coordinates,
     * so callers may pass null and use the return value, as layoutWithPoint does. The int casts
     * drop fractions toward zero: 12.9 becomes 12 and -0.5 becomes 0.
     */
    public Point toPixels(GeoPoint point, Point outPoint) {
      int zoomLevel = owner.layoutHelper.mapView.mapLevelEnabled ? owner.layoutHelper.mapView.mapLevel : owner.mapEngine.currentZoom;
      PointF pixel = owner.mapEngine.toPixel(point, owner.mapEngine.center, owner.mapEngine.pixelScale, owner.mapEngine.zoomScales[zoomLevel]);
      if (outPoint != null) {
        outPoint.x = (int)pixel.x;
        outPoint.y = (int)pixel.y;
      }

      return new Point((int)pixel.x, (int)pixel.y);
    }
  }

  /**
   * Draws each frame and routes input events to overlays. The primary and secondary tile caches
   * hold TileItems drawn at their keys' screen points. The overlays list runs bottom to top, and
   * animations holds MapDecorators drawn above regular overlays. drawEnabled selects a scaled
   * frame under the zoom matrix; otherwise the normal path runs.
   */
  class OverlayDrawer implements CanvasDrawer {
    final MapViewHolder owner;
    /**
     * Time of the last posted redraw, set by postInvalidateRect. It starts at 0, so the first
     * request always passes the 300 ms throttle.
     */
    long lastInvalidateTime;
    BitmapLayer mapRef;
    private boolean drawEnabled;
    /**
     * Volatile, so a new reference written on one thread is seen by others. releaseTiles sets it
     * to null, after which no drawing may run.
     */
    private volatile ResultHolder tileCache;
    private ResultHolder secondaryTileCache;
    private ResultHolder overlays;
    private AnimationQueue animations;
    private ReticleDrawMode reticleMode;
    /**
     * While either skip flag is set, drawFrame stays in scaled mode; the final untransformed tile
     * pass and the zoom scaler reset wait until both are false.
     */
    boolean skipRedraw;
    boolean skipTiles;
    /**
     * Set when a redraw falls inside the 300 ms throttle; postInvalidateRect clears it, either
     * directly or through the next tick.
     */
    boolean invalidatePending;

    OverlayDrawer(MapViewHolder owner) {
      this.owner = owner;
      this.drawEnabled = false;
      this.tileCache = new ResultHolder();
      this.secondaryTileCache = new ResultHolder();
      this.overlays = new ResultHolder();
      this.animations = new AnimationQueue();
      // With NEVER, tile borders are not drawn until setReticleMode picks UNDER or OVER.
      this.reticleMode = ReticleDrawMode.DRAW_RETICLE_NEVER;
      this.skipRedraw = false;
      this.skipTiles = false;
      this.invalidatePending = false;
    }

    /**
     * True once more than 300 ms have passed. Example: last redraw at 1000 ms and now 1250 gives
     * 250, so the request is still throttled; at 1301 it gives 301 and passes.
     */
    private boolean isThrottleExpired(long lastTime) {
      long currentTime = System.currentTimeMillis();
      return currentTime - lastTime > 300L;
    }

    /**
     * In tile mode, every primary tile is drawn, then each secondary tile that holds a real bitmap
     * is drawn on top. In map-level mode, no tiles are drawn here; the map view paints its own
     * overlays when overlayDrawingEnabled is set.
     */
    private void drawTiles(Canvas canvas) {
        if (!this.owner.layoutHelper.mapView.mapLevelEnabled) {
            Iterator iter = this.tileCache.iterator();

            TileItem tile;
            while (iter.hasNext()) {
                tile = (TileItem) iter.next();
                this.drawTile(canvas, this.owner.layoutHelper.mapView, tile);
            }

            iter = this.secondaryTileCache.iterator();

            while (iter.hasNext()) {
                tile = (TileItem) iter.next();
                if (tile != null && !tile.isDefaultBitmap()) {
                    this.drawTile(canvas, this.owner.layoutHelper.mapView, tile);
                }
            }

        } else if (this.owner.layoutHelper.mapView.overlayDrawingEnabled) {
            this.owner.layoutHelper.mapView.drawOverlays(canvas);
        }

    }

    /**
     * Normal-frame order: the reticle if UNDER, a shadow pass (true) over every overlay including
     * the location one, the regular pass over the others, the reticle if OVER, then the
     * decorators.
     */
    private void drawOverlaysWithLocation(Canvas canvas) {
      if (this.reticleMode == ReticleDrawMode.DRAW_RETICLE_UNDER) {
        this.drawReticle(canvas);
      }

      // One frame time is shared so every overlay and decorator in this frame sees the same time.
      long frameTime = AppKeyProvider.getFrameTime();
      Overlay overlay;
      for(Iterator shadows = this.overlays.iterator(); shadows.hasNext(); overlay.draw(canvas, owner.layoutHelper.mapView, true, frameTime)) {
        overlay = (Overlay)shadows.next();
      }

      // The location overlay is drawn last, above everything else
      MyLocationOverlay locationOverlay = null;
      Iterator iter = this.overlays.iterator();
      while (iter.hasNext()) {
        overlay = (Overlay)iter.next();
        if (overlay instanceof MyLocationOverlay) {
          locationOverlay = (MyLocationOverlay)overlay;
        } else {
          overlay.draw(canvas, owner.layoutHelper.mapView, false, frameTime);
        }
      }

      if (this.reticleMode == ReticleDrawMode.DRAW_RETICLE_OVER) {
        this.drawReticle(canvas);
      }

      MapDecorator decorator;
      for(Iterator decorators = this.animations.iterator(); decorators.hasNext(); decorator.draw(canvas, owner.layoutHelper.mapView, false, frameTime)) {
        decorator = (MapDecorator)decorators.next();
      }

      if (locationOverlay != null) {
        locationOverlay.draw(canvas, owner.layoutHelper.mapView, false, frameTime);
      }

    }

    /**
     * Scaled-frame counterpart drawn under drawFrame's matrix. Shadows and regular overlays are
     * drawn as usual, but the location overlay gets drawSupressed; its other half comes from
     * drawAfterSuppressedOverlays, outside the transform.
     */
    private void drawSuppressedOverlays(Canvas canvas) {
        long frameTime = AppKeyProvider.getFrameTime();
        Iterator iter = this.overlays.iterator();

        Overlay overlay;
        MyLocationOverlay locationOverlay;
        while (iter.hasNext()) {
            overlay = (Overlay) iter.next();
            overlay.draw(canvas, this.owner.layoutHelper.mapView, true, frameTime);
        }

        locationOverlay = null;
        iter = this.overlays.iterator();

        while (iter.hasNext()) {
            overlay = (Overlay) iter.next();
            if (overlay instanceof MyLocationOverlay) {
                locationOverlay = (MyLocationOverlay) overlay;
            } else {
                overlay.draw(canvas, this.owner.layoutHelper.mapView, false, frameTime);
            }
        }

        if (locationOverlay != null) {
            locationOverlay.drawSupressed(canvas, this.owner.layoutHelper.mapView, false, frameTime);
        }

    }

    /**
     * Runs after the canvas is restored, so the reticle, the decorators and the location overlay's
     * drawAfterSupressed part are drawn untransformed. It scans overlays only to find the location
     * overlay; if there are several, the last one wins.
     */
    private void drawAfterSuppressedOverlays(Canvas canvas) {
      if (this.reticleMode == ReticleDrawMode.DRAW_RETICLE_UNDER) {
        this.drawReticle(canvas);
      }

      long frameTime = AppKeyProvider.getFrameTime();
      MyLocationOverlay locationOverlay = null;
      Iterator iter = this.overlays.iterator();
      while (iter.hasNext()) {
        Overlay overlay = (Overlay)iter.next();
        if (overlay instanceof MyLocationOverlay) {
          locationOverlay = (MyLocationOverlay)overlay;
        }
      }

      if (this.reticleMode == ReticleDrawMode.DRAW_RETICLE_OVER) {
        this.drawReticle(canvas);
      }

      Iterator decorators = this.animations.iterator();

      while(decorators.hasNext()) {
        MapDecorator animation = (MapDecorator)decorators.next();
        animation.draw(canvas, this.owner.layoutHelper.mapView, false, frameTime);
      }

      if (locationOverlay != null) {
        locationOverlay.drawAfterSupressed(canvas, this.owner.layoutHelper.mapView, false, frameTime);
      }

    }

    /**
     * The reticle is a grey outline around each primary tile.
     */
    private void drawReticle(Canvas canvas) {
      Iterator iter = this.tileCache.iterator();

      while(iter.hasNext()) {
        TileItem tile = (TileItem)iter.next();
        this.drawTileBorder(canvas, owner.layoutHelper.mapView, tile);
      }

    }

    /**
     * Renders one frame into the map view's bitmap layer: the grid colour first, so that no old
     * frame shows where no tile lies, then the frame with the zoom scaler's current matrix.
     */
    public void onDraw(Canvas canvas) {
      canvas.drawColor(TileItem.getGridColor());
      drawFrame(canvas, owner.layoutHelper.mapView.getZoomScaler().matrix, 0.0F, 0.0F);
    }

    /**
     * Returns the screen point stored in the tile's key, or null for a null tile.
     */
    public PointF getTileOrigin(TileItem tile) {
      return tile == null ? null : tile.key.screenPoint;
    }

    public ResultHolder getTileCache() {
      return this.tileCache;
    }

    /**
     * Returns the live list, so changes made by callers affect drawing and dispatch order
     * directly.
     */
    public List getOverlays() {
      return this.overlays;
    }

    public void clearOverlays() {
      this.overlays.clear();
    }

    /**
     * Posts the rectangle at once if the throttle allows. Otherwise it only marks a redraw
     * pending, and the next tick then redraws the whole view rather than this rectangle.
     */
    public void requestInvalidate(int left, int top, int right, int bottom) {
      if (this.isThrottleExpired(this.lastInvalidateTime)) {
        this.postInvalidateRect(left, top, right, bottom);
      } else {
        this.invalidatePending = true;
      }

    }

    /**
     * The same tile pass as drawTiles uses in tile mode, without the mode check or the null test
     * on secondary tiles.
     */
    public void drawAllTiles(Canvas canvas) {
        Iterator tiles = this.tileCache.iterator();

        TileItem tile;
        while (tiles.hasNext()) {
            tile = (TileItem) tiles.next();
            this.drawTile(canvas, this.owner.layoutHelper.mapView, tile);
        }

        tiles = this.secondaryTileCache.iterator();
        while (tiles.hasNext()) {
            tile = (TileItem) tiles.next();
            if (!tile.isDefaultBitmap()) {
                this.drawTile(canvas, this.owner.layoutHelper.mapView, tile);
            }
        }

    }

    /**
     * With drawEnabled set, the canvas is translated by scaleX and scaleY, and tiles plus the
     * suppressed overlay pass are drawn under the zoom matrix; the remaining overlay parts are
     * then drawn untransformed. Once neither skip flag is set, loaded primary tiles are drawn
     * again without the matrix. Drawing then switches back to normal and the zoom scaler is reset
     * to identity and scale 1, so the next frame takes the else branch. That branch lays out
     * children and draws tiles and overlays without any transform.
     */
    public void drawFrame(Canvas canvas, Matrix mat, float scaleX, float scaleY) {
        if (this.drawEnabled) {
            canvas.save();
            canvas.translate(scaleX, scaleY);
            canvas.concat(mat);
            this.drawTiles(canvas);
            this.drawSuppressedOverlays(canvas);
            canvas.restore();
            this.drawAfterSuppressedOverlays(canvas);
            if (!this.skipRedraw && !this.skipTiles) {
                Iterator iter = this.tileCache.iterator();

                while (iter.hasNext()) {
                    TileItem tile = (TileItem) iter.next();
                    if (!tile.isDefaultBitmap()) {
                        this.drawTile(canvas, this.owner.layoutHelper.mapView, tile);
                    }
                }

                this.setDrawEnabled(false);
                Matrix identity = new Matrix();
                this.owner.layoutHelper.mapView.getZoomScaler().onScale(identity);
                this.owner.layoutHelper.mapView.getZoomScaler().onScale(1.0F);
                this.owner.layoutHelper.mapView.getZoomScaler().reset();
            }
        } else {
            this.owner.layoutHelper.layoutChildren();
            this.drawTiles(canvas);
            this.drawOverlaysWithLocation(canvas);
        }

    }

    /**
     * A tile with a recycled bitmap is either skipped (traffic tiles) or given the default bitmap
     * for good, so it is drawn as a placeholder from then on. The bitmap is drawn unscaled at the
     * key's screen point.
     */
    public void drawTile(Canvas canvas, MapView mapView, TileItem tile) {
      if (tile.bitmap.isRecycled()) {
          if (tile.traffic) {
              return;
          }
          tile.bitmap = TileItem.getDefaultBitmap();
      }

      PointF tileOrigin = this.getTileOrigin(tile);
      canvas.drawBitmap(tile.bitmap, tileOrigin.x, tileOrigin.y, (Paint)null);
    }

    public void setReticleMode(ReticleDrawMode mode) {
      this.reticleMode = mode;
    }

    /**
     * Adds or removes the item in the animations list, not in overlays, so it draws after regular
     * overlays and receives no input events.
     */
    public void updateOverlay(MapDecorator item, boolean add) {
      if (add) {
        this.animations.add(item);
      } else {
        this.animations.remove(item);
      }

    }

    public void setDrawEnabled(boolean enabled) {
      this.drawEnabled = enabled;
    }

    /**
     * Offers the key to overlays from first to last and stops at the first that returns true.
     * Example: with overlays A, B, C where B returns true, the loop fetches C, sees handled and
     * breaks, so C is never asked.
     */
    public boolean dispatchKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;

        Overlay overlay;
        for (Iterator iter = this.overlays.iterator(); iter.hasNext(); handled = overlay.onKeyDown(keyCode, event, this.owner.layoutHelper.mapView)) {
            overlay = (Overlay) iter.next();
            if (handled) {
                break;
            }
        }

        return handled;
    }

    /**
     * The same first-true-wins walk as dispatchKeyDown, for trackball events.
     */
    public boolean dispatchTrackball(MotionEvent event) {
        boolean handled = false;

        Overlay overlay;
        for (Iterator iter = this.overlays.iterator(); iter.hasNext(); handled = overlay.onTrackballEvent(event, this.owner.layoutHelper.mapView)) {
            overlay = (Overlay) iter.next();
            if (handled) {
                break;
            }
        }

        return handled;
    }

    /**
     * Looks for the engine's current tile key in the primary cache. It returns true only when that
     * tile is present with a real bitmap, and false when the tile is missing or still shows the
     * default.
     */
    public boolean hasLoadedTile(GeoPoint geopoint) {
      TileKey desiredKey = this.owner.mapEngine.getCurrentTileKey();
      TileItem item;
      Iterator iter = this.tileCache.iterator();
      while(iter.hasNext()) {
          item = (TileItem) iter.next();
        if (item.key.equals(desiredKey)) {
          if (item.isDefaultBitmap()) {
            return false;
          }

          return true;
        }
      }

      return false;
    }

    public ResultHolder getSecondaryTileCache() {
      return this.secondaryTileCache;
    }

    /**
     * View.postInvalidate may be called from any thread; recording the time and clearing the flag
     * restarts the 300 ms throttle.
     */
    public void postInvalidateRect(int left, int top, int right, int bottom) {
      this.owner.layoutHelper.mapView.postInvalidate(left, top, right, bottom);
      this.lastInvalidateTime = System.currentTimeMillis();
      this.invalidatePending = false;
    }

    public void drawTileBorder(Canvas canvas, MapView view, TileItem inputTile) {
        PointF origin = getTileOrigin(inputTile);
        // Each tile is outlined as a 256 px square from its origin.
        Rect rect = new Rect((int)origin.x , (int)origin.y, (int)( origin.x+ 256.0F), (int)(origin.y+256.0F));
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GRAY);
        canvas.drawRect(rect, paint);
    }

    /**
     * The same first-true-wins walk as dispatchKeyDown, for key-up events.
     */
    public boolean dispatchKeyUp(int keyCode, KeyEvent event) {
      boolean handled = false;
      Overlay overlay;
      for(Iterator iter = this.overlays.iterator(); iter.hasNext(); handled = overlay.onKeyUp(keyCode, event, owner.layoutHelper.mapView)) {
        overlay = (Overlay)iter.next();
        if (handled) {
          break;
        }
      }

      return handled;
    }

    /**
     * The same first-true-wins walk as dispatchKeyDown, for touch events.
     */
    public boolean dispatchTouch(MotionEvent event) {
        boolean handled = false;

        Overlay overlay;
        for (Iterator iter = this.overlays.iterator(); iter.hasNext(); handled = overlay.onTouchEvent(event, this.owner.layoutHelper.mapView)) {
            overlay = (Overlay) iter.next();
            if (handled) {
                break;
            }
        }

        return handled;
    }

    /**
     * Like requestInvalidate, but for the whole view.
     */
    public void refreshIfDue() {
      if (this.isThrottleExpired(this.lastInvalidateTime)) {
        this.invalidateAll();
      } else {
        this.invalidatePending = true;
      }

    }

    // Offers the tap to the top-most overlay first; the tap is never reported as consumed
    protected boolean dispatchTap(MotionEvent event) {
      // The tap's screen coordinates are truncated and projected, so overlays receive a geo point.
      GeoPoint tapPoint = owner.projectionHelper.fromPixels((int)event.getX(), (int)event.getY());
      boolean handled = false;

      for(int i = this.overlays.size() - 1; i >= 0; --i) {
        Overlay overlay = (Overlay)this.overlays.get(i);
        if (overlay instanceof ItemizedOverlay) {
          handled = ((ItemizedOverlay)overlay).onTap(tapPoint, owner.layoutHelper.mapView);
        } else {
          handled = overlay.onTap(tapPoint, owner.layoutHelper.mapView);
        }

        if (handled) {
          return false;
        }
      }

      return handled;
    }

    /**
     * Bypasses the throttle and redraws from (0,0) to the view size held in Connectivity.
     */
    public void invalidateAll() {
      this.postInvalidateRect(0, 0, owner.layoutHelper.getViewWidth(), owner.layoutHelper.getViewHeight());
    }

    /**
     * Recycles every tile bitmap other than the default one, then empties and drops both caches.
     * Afterwards tileCache is null, so no drawing, reticle or hasLoadedTile call may follow.
     */
    public void releaseTiles() {
        Iterator tiles = this.tileCache.iterator();

        TileItem tile;
        while (tiles.hasNext()) {
            tile = (TileItem) tiles.next();
            if (!tile.isDefaultBitmap()) {
                tile.bitmap.recycle();
                tile.bitmap = null;
            }
        }

        this.tileCache.clear();
        this.tileCache = null;
        if (this.secondaryTileCache != null) {
            tiles = this.secondaryTileCache.iterator();

            while (tiles.hasNext()) {
                tile = (TileItem) tiles.next();
                if (!tile.isDefaultBitmap()) {
                    tile.bitmap.recycle();
                    tile.bitmap = null;
                }
            }

            this.secondaryTileCache.clear();
            this.secondaryTileCache = null;
        }

    }
  }

  /**
   * Public so that helpers and other classes reach their siblings through the holder; all five are
   * null after release.
   */
  public LayoutManager layoutHelper;
  public OverlayDrawer drawHelper;
  public MapServices dataHelper;
  public ProjectionImpl projectionHelper;
  public RefreshScheduler refreshHelper;
  /**
   * Holds the center, zoom bounds and scales shared by LayoutManager and ProjectionImpl; release
   * leaves it in place.
   */
  MapEngine mapEngine = null;

  /**
   * mapEngine and layoutHelper come first because the zoom bounds read layoutHelper. drawHelper
   * precedes dataHelper, which passes it to TileFileCache. dataHelper precedes refreshHelper, whose
   * start walks its modules.
   */
  public MapViewHolder(MapActivity activity, MapView mapView, String apiKey, String platform) {
    mapEngine = new MapEngine();
    layoutHelper = new LayoutManager(this, mapView);
    // In map-level mode, the engine takes the fixed 3 to 20 range and mapView.mapLevel as its zoom
    // before initialize runs.
    if (mapView.mapLevelEnabled) {
      mapEngine.setMaxZoom(layoutHelper.getMaxZoom());
      mapEngine.setCurrentZoom(layoutHelper.getCurrentZoom());
      mapEngine.setMinZoom(layoutHelper.getMinZoom());
    }

    mapEngine.initialize();
    drawHelper = new OverlayDrawer(this);
    dataHelper = new MapServices(this, this, activity, apiKey, platform);
    projectionHelper = new ProjectionImpl(this);
    refreshHelper = new RefreshScheduler(this);
    addWatermark(this);
  }

  // The watermark is shown on about nine out of ten maps
  private void addWatermark(MapViewHolder owner) {
    if (Math.random() > 0.1) {
      Bitmap watermarkImage = ConfigableConst.getImage(ConfigableConst.ENUM_ID.ewatermark.ordinal());
      WatermarkOverlay watermark = new WatermarkOverlay(owner, watermarkImage);
      // Added as a decorator, so it draws above all regular overlays and takes no input.
      drawHelper.updateOverlay(watermark, true);
    }
  }

  /**
   * Clears overlays and tiles and frees the shared images, then drops the helpers; none of them
   * may be used afterwards. With projectionHelper null, the next RefreshTask run stops re-posting.
   */
  public void release() {
    drawHelper.clearOverlays();
    drawHelper.releaseTiles();
    ConfigableConst.releaseImages();
    projectionHelper = null;
    layoutHelper = null;
    refreshHelper = null;
    drawHelper = null;
    dataHelper = null;
  }
}
