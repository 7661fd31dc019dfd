package com.sydedex.mapapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ZoomControls;

import java.util.Iterator;
import java.util.List;

/**
 * The map. It must live in a MapActivity, which builds the map's engine (MapViewHolder) for it.
 * Each frame is rendered into a bitmap of the view's size and then shown. A drag pans the map, a
 * pinch zooms it by whole levels, a tap goes to the overlays.
 */
public class MapView extends ViewGroup {

	/**
	 * Whether the tile outlines are drawn, under the overlays or over them.
	 */
	public enum ReticleDrawMode {
		DRAW_RETICLE_NEVER, DRAW_RETICLE_UNDER, DRAW_RETICLE_OVER
	}

	/**
	 * Places a child view: in mode MODE_MAP at point (offset by x, y pixels), in mode MODE_VIEW at
	 * the view pixel x, y. alignment holds Gravity bits saying which part of the child lies there.
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public static final int MODE_MAP = 0;
		public static final int MODE_VIEW = 1;
		public int mode;
		public GeoPoint point;
		public int x;
		public int y;
		public int alignment;

		public LayoutParams(int width, int height, int x, int y, int alignment) {
			super(width, height);
			this.mode = MODE_VIEW;
			this.x = x;
			this.y = y;
			this.alignment = alignment;
		}
	}

	/**
	 * Says which children stay visible while a zoom animation scales the map: those not pinned to
	 * a point on the map. Disabled, it keeps every child.
	 */
	public class ViewVisibilityFilter {
		private boolean enabled = true;

		public boolean accept(View view) {
			if (!enabled || !(view.getLayoutParams() instanceof LayoutParams)) {
				return true;
			}
			return ((LayoutParams) view.getLayoutParams()).mode != LayoutParams.MODE_MAP;
		}

		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}
	}

	/**
	 * Receives the drags and pinches of the map. While a zoom animation or a pinch runs, matrix
	 * is the transform that the last frame's tiles are drawn under.
	 */
	class ZoomScaler implements OnGestureListener {
		final Matrix matrix = new Matrix();
		private float scale = 1.0F;

		@Override
		public boolean onDrag(float dx, float dy) {
			getController().scrollBy(Math.round(-dx), Math.round(-dy));
			invalidate();
			return true;
		}

		/**
		 * The map already moved in onDrag(float, float).
		 */
		@Override
		public boolean onDrag(Matrix m) {
			return false;
		}

		@Override
		public boolean onScale(float s) {
			scale = s;
			return true;
		}

		@Override
		public boolean onScale(Matrix m) {
			matrix.set(m);
			postInvalidate();
			return true;
		}

		@Override
		public boolean startScale(PointF point) {
			mapCore.drawHelper.skipTiles = true;
			mapCore.drawHelper.setDrawEnabled(true);
			return true;
		}

		/**
		 * The map takes the nearest whole level: a pinch to twice the size zooms in one level.
		 */
		@Override
		public boolean endScale(float s, PointF midPoint) {
			int levels = Math.round((float) (Math.log(s) / Math.log(2.0D)));
			mapCore.drawHelper.skipTiles = false;
			getController().setZoom(mapCore.layoutHelper.getCurrentZoom() + levels);
			postInvalidate();
			return true;
		}

		float getScale() {
			return scale;
		}

		void reset() {
			matrix.reset();
			scale = 1.0F;
		}
	}

	/**
	 * Hands a tap to the overlays.
	 */
	private class TapListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapUp(MotionEvent event) {
			mapCore.drawHelper.dispatchTap(event);
			return true;
		}
	}

	/**
	 * After each change of level, enables the buttons that can still zoom.
	 */
	private class ZoomListener implements ZoomButtonsController.OnZoomListener {
		@Override
		public void onZoom(boolean zoomIn) {
			int level = mapCore.layoutHelper.getCurrentZoom();
			ZoomControls controls = zoomButtons.getZoomControls();
			controls.setIsZoomInEnabled(level < mapCore.layoutHelper.getMaxZoom());
			controls.setIsZoomOutEnabled(level > mapCore.layoutHelper.getMinZoom());
		}
	}

	List overlays = null;
	/**
	 * The rendered frame, held by the draw helper's bitmap layer.
	 */
	Bitmap bitmap = null;
	boolean vectorMode = false;
	int centerX = 0;
	int centerY = 0;
	int mapLevel = 0;
	boolean mapLevelEnabled = false;
	boolean overlayDrawingEnabled = false;
	ZoomButtonsController zoomButtons = null;

	private MapViewHolder mapCore = null;
	private MapController controller = null;
	private ZoomScaler zoomScaler = null;
	private MultiTouchGestureDetector gestureDetector = null;
	private GestureDetector tapDetector = null;
	private ViewVisibilityFilter visibilityFilter = new ViewVisibilityFilter();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		((MapActivity) context).bindMapView(this, context, AppKeyProvider.getAppKey(context),
				AppKeyProvider.readDeviceId(context));
	}

	/**
	 * Builds the engine and hands it to the activity. The device id is read again by the engine's
	 * services.
	 */
	void init(Context context, String appKey, String devID) {
		MapActivity activity = (MapActivity) context;
		mapCore = new MapViewHolder(activity, this, appKey, null);
		activity.setMapEngine(mapCore);
		overlays = mapCore.drawHelper.getOverlays();
		zoomScaler = new ZoomScaler();
		gestureDetector = MultiTouchGestureDetector.newInstance(context, zoomScaler);
		tapDetector = new GestureDetector(context, new TapListener());
		setOnKeyListener(getController());
		setFocusable(true);
		setWillNotDraw(false);
	}

	public MapController getController() {
		if (controller == null) {
			controller = new MapController(mapCore);
		}
		return controller;
	}

	public List getOverlays() {
		return overlays;
	}

	public Projection getProjection() {
		return mapCore.projectionHelper;
	}

	/**
	 * Zoom buttons at the bottom of the map.
	 */
	public void setBuiltInZoomControls(boolean on) {
		if (on && zoomButtons == null) {
			zoomButtons = new ZoomButtonsController(this);
			zoomButtons.setOnZoomListener(new ZoomListener());
		} else if (!on && zoomButtons != null) {
			removeView(zoomButtons.getZoomControls());
			zoomButtons = null;
		}
	}

	ZoomButtonsController getZoomButtonsController() {
		return zoomButtons;
	}

	MapViewHolder getMapCore() {
		return mapCore;
	}

	ZoomScaler getZoomScaler() {
		return zoomScaler;
	}

	ViewVisibilityFilter getVisibilityFilter() {
		return visibilityFilter;
	}

	/**
	 * The children are this view's own.
	 */
	View getChildContainer() {
		return this;
	}

	/**
	 * Asks for a new frame through the draw helper's throttle.
	 */
	void invalidateMap() {
		mapCore.drawHelper.refreshIfDue();
	}

	/**
	 * Draws the overlays straight onto the canvas, for map-level mode.
	 */
	void drawOverlays(Canvas canvas) {
		long when = AppKeyProvider.getFrameTime();
		for (Iterator iterator = overlays.iterator(); iterator.hasNext();) {
			((Overlay) iterator.next()).draw(canvas, this, true, when);
		}
		for (Iterator iterator = overlays.iterator(); iterator.hasNext();) {
			((Overlay) iterator.next()).draw(canvas, this, false, when);
		}
	}

	/**
	 * Stops the modules and closes the tile file before the engine lets go of its parts.
	 */
	void closeMapview() {
		for (int i = 0; i < mapCore.dataHelper.modules.length; i++) {
			mapCore.dataHelper.modules[i].stop();
		}
		if (mapCore.dataHelper.getNetworkClient() != null) {
			mapCore.dataHelper.getNetworkClient().close();
		}
		mapCore.release();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (zoomButtons != null) {
			zoomButtons.place(w, h);
		}
		mapCore.layoutHelper.setViewSize(w, h);
		prepareLayer();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		mapCore.layoutHelper.layoutChildren();
	}

	/**
	 * Gives the draw helper a bitmap layer of the view's size, again after the activity's pause
	 * recycled it.
	 */
	private void prepareLayer() {
		int w = getWidth();
		int h = getHeight();
		if (w > 0 && h > 0 && (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() != w
				|| bitmap.getHeight() != h)) {
			if (mapCore.drawHelper.mapRef != null) {
				mapCore.drawHelper.mapRef.recycle();
			}
			mapCore.drawHelper.mapRef = new BitmapLayer(Bitmap.Config.ARGB_8888);
			mapCore.drawHelper.mapRef.resize(w, h);
			bitmap = mapCore.drawHelper.mapRef.getBitmap();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		prepareLayer();
		if (bitmap != null) {
			mapCore.drawHelper.mapRef.draw(mapCore.drawHelper);
			canvas.drawBitmap(bitmap, 0, 0, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mapCore.drawHelper.dispatchTouch(event)) {
			return true;
		}
		tapDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return mapCore.drawHelper.dispatchKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return mapCore.drawHelper.dispatchKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		return mapCore.drawHelper.dispatchTrackball(event) || super.onTrackballEvent(event);
	}
}
