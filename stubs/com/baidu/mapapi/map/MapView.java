/*
 * Stand-in for the Baidu map SDK's MapView (com.baidu.mapapi.map), whose served builds need native libraries that
 * don't load here. It draws its BaiduMap's overlays and location layer on a plain background (Web Mercator
 * projection, no map tiles), with the SDK's child views: the map (0), the logo (1), zoom controls (2) and the
 * scale (3). A tap clicks the marker under it, else the map at that point; a drag moves the map.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.mapapi.StandIn;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

    /** Where a map opens without a set location: the SDK's own default view. */
    private static final LatLng DEFAULT_CENTER = new LatLng(39.915, 116.404);

    private final BaiduMap map;
    private final float tileSize;
    private final ZoomControls zoomControls;
    private final TextView scale;
    private View infoView;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        StandIn.Place place = StandIn.located();
        map = new BaiduMap(this, place != null ? place.location : DEFAULT_CENTER);
        tileSize = 256 * context.getResources().getDisplayMetrics().density;

        addView(new Surface(context), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView logo = new ImageView(context);
        // A plain tinted box takes the place of the logo image that the SDK's MapView shows here.
        logo.setBackgroundColor(0x553377FF);
        addView(logo, new LayoutParams(dp(40), dp(14), Gravity.LEFT | Gravity.BOTTOM));
        zoomControls = new ZoomControls(context);
        zoomControls.setOnZoomInClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(map.target, map.zoom + 1));
            }
        });
        zoomControls.setOnZoomOutClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(map.target, map.zoom - 1));
            }
        });
        addView(zoomControls, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.RIGHT | Gravity.BOTTOM));
        scale = new TextView(context);
        scale.setTextColor(Color.DKGRAY);
        addView(scale, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.LEFT | Gravity.BOTTOM));
        refresh();
    }

    public BaiduMap getMap() {
        return map;
    }

    /** The zoom level, whole. */
    public int getMapLevel() {
        return Math.round(map.zoom);
    }

    public void showZoomControls(boolean show) {
        zoomControls.setVisibility(show ? VISIBLE : GONE);
    }

    public void showScaleControl(boolean show) {
        scale.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Empty here, while the SDK's MapView pauses and resumes its map rendering in these lifecycle
     * calls.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Only clears the overlays here, while the SDK's onDestroy also frees the map's native
     * resources.
     */
    public void onDestroy() {
        map.clear();
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    void refresh() {
        double metersPer100px = 100 * 156543.03392 * Math.cos(Math.toRadians(map.target.latitude))
                / Math.pow(2, map.zoom) * 256 / tileSize;
        scale.setText(metersPer100px >= 1000 ? Math.round(metersPer100px / 1000) + "公里" : Math.round(metersPer100px) + "米");
        getChildAt(0).invalidate();
        requestLayout();
    }

    void showInfoWindow(final InfoWindow window) {
        if (infoView != null) {
            removeView(infoView);
            infoView = null;
        }
        if (window == null) {
            return;
        }
        View view = window.view;
        if (view == null) {
            ImageView image = new ImageView(getContext());
            if (window.bitmap != null) {
                image.setImageBitmap(window.bitmap.getBitmap());
            }
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (window.listener != null) {
                        window.listener.onInfoWindowClick();
                    }
                }
            });
            view = image;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        infoView = view;
        addView(view, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        InfoWindow window = map.infoWindow;
        if (infoView != null && window != null && window.position != null) {
            // The window's bottom centre sits at its point, moved down by yOffset.
            PointF p = toScreen(window.position);
            int w = infoView.getMeasuredWidth(), h = infoView.getMeasuredHeight();
            int x = Math.round(p.x) - w / 2, y = Math.round(p.y) + window.yOffset - h;
            infoView.layout(x, y, x + w, y + h);
        }
    }

    // Web Mercator: the world is tileSize * 2^zoom pixels wide at a zoom level.
    private double worldSize(float zoom) {
        return tileSize * Math.pow(2, zoom);
    }

    private static double mercatorX(double lng) {
        return (lng + 180) / 360;
    }

    private static double mercatorY(double lat) {
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, lat))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    PointF toScreen(LatLng point) {
        double world = worldSize(map.zoom);
        float x = (float) ((mercatorX(point.longitude) - mercatorX(map.target.longitude)) * world + getWidth() / 2.0);
        float y = (float) ((mercatorY(point.latitude) - mercatorY(map.target.latitude)) * world + getHeight() / 2.0);
        return new PointF(x, y);
    }

    LatLng fromScreen(float x, float y) {
        double world = worldSize(map.zoom);
        double mx = mercatorX(map.target.longitude) + (x - getWidth() / 2.0) / world;
        double my = mercatorY(map.target.latitude) + (y - getHeight() / 2.0) / world;
        double lng = mx * 360 - 180;
        double lat = 90 - 360 * Math.atan(Math.exp((my - 0.5) * 2 * Math.PI)) / Math.PI;
        return new LatLng(lat, lng);
    }

    /** The highest zoom level at which the box fits the view (15 before the view has a size). */
    float zoomToFit(LatLngBounds bounds) {
        if (getWidth() == 0 || getHeight() == 0) {
            return 15;
        }
        double dx = Math.abs(mercatorX(bounds.northeast.longitude) - mercatorX(bounds.southwest.longitude));
        double dy = Math.abs(mercatorY(bounds.southwest.latitude) - mercatorY(bounds.northeast.latitude));
        double zx = dx == 0 ? BaiduMap.MAX_ZOOM : Math.log(getWidth() * 0.8 / (tileSize * dx)) / Math.log(2);
        double zy = dy == 0 ? BaiduMap.MAX_ZOOM : Math.log(getHeight() * 0.8 / (tileSize * dy)) / Math.log(2);
        return (float) Math.max(BaiduMap.MIN_ZOOM, Math.min(BaiduMap.MAX_ZOOM, Math.floor(Math.min(zx, zy))));
    }

    /** The topmost marker drawn under the point, or null. */
    private Marker markerAt(float x, float y) {
        float slop = 24 * getResources().getDisplayMetrics().density;
        List<Overlay> overlays = map.overlays;
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (overlays.get(i) instanceof Marker) {
                Marker marker = (Marker) overlays.get(i);
                PointF p = toScreen(marker.getPosition());
                Bitmap icon = marker.icon == null ? null : marker.icon.getBitmap();
                float halfW = icon == null ? slop : Math.max(slop, icon.getWidth() / 2f);
                float h = icon == null ? slop : Math.max(slop, icon.getHeight());
                if (x >= p.x - halfW && x <= p.x + halfW && y >= p.y - h && y <= p.y + slop) {
                    return marker;
                }
            }
        }
        return null;
    }

    /** The map itself: draws the overlays and follows taps and drags. */
    private class Surface extends View {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int touchSlop;
        private float downX, downY, lastX, lastY;
        private boolean dragging;

        Surface(Context context) {
            super(context);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(0xFFEAE6DC);
            // Overlays are drawn in the order they were added and zIndex is ignored, whereas the
            // SDK draws them by zIndex; markerAt likewise searches in list order.
            for (Overlay overlay : new ArrayList<Overlay>(map.overlays)) {
                if (overlay instanceof Polyline) {
                    Polyline line = (Polyline) overlay;
                    paint.setColor(line.color);
                    paint.setStrokeWidth(line.width);
                    for (int i = 1; i < line.points.size(); i++) {
                        PointF a = toScreen(line.points.get(i - 1)), b = toScreen(line.points.get(i));
                        canvas.drawLine(a.x, a.y, b.x, b.y, paint);
                    }
                } else if (overlay instanceof Marker) {
                    Marker marker = (Marker) overlay;
                    PointF p = toScreen(marker.getPosition());
                    Bitmap icon = marker.icon == null ? null : marker.icon.getBitmap();
                    if (icon != null) {
                        canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight(), null);
                    } else {
                        paint.setColor(0xFFE53935);
                        canvas.drawCircle(p.x, p.y - 12, 10, paint);
                    }
                }
            }
            // Draws a fixed-size dot and ignores accuracy, where the SDK's location layer also
            // shades the accuracy circle around the point.
            if (map.myLocationEnabled && map.myLocationData != null) {
                PointF p = toScreen(new LatLng(map.myLocationData.latitude, map.myLocationData.longitude));
                paint.setColor(0xFF1E88E5);
                canvas.drawCircle(p.x, p.y, 8, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (map.mapTouchListener != null) {
                map.mapTouchListener.onTouch(event);
            }
            // Follows one finger only: there is no pinch or double-tap zoom and no fling after a
            // drag, all of which the SDK's map gestures provide.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = lastX = event.getX();
                    downY = lastY = event.getY();
                    dragging = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                        dragging = true;
                        map.notifyStatusStart();
                    }
                    if (dragging) {
                        // The point under the finger stays under it.
                        LatLng from = fromScreen(lastX, lastY), to = fromScreen(event.getX(), event.getY());
                        map.target = new LatLng(map.target.latitude + from.latitude - to.latitude,
                                map.target.longitude + from.longitude - to.longitude);
                        lastX = event.getX();
                        lastY = event.getY();
                        refresh();
                        map.notifyStatusChange();
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    if (dragging) {
                        dragging = false;
                        map.notifyStatusFinish();
                    } else {
                        click(event.getX(), event.getY());
                    }
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    if (dragging) {
                        dragging = false;
                        map.notifyStatusFinish();
                    }
                    return true;
                default:
                    return true;
            }
        }

        private void click(float x, float y) {
            Marker marker = markerAt(x, y);
            if (marker != null && map.markerClickListener != null && map.markerClickListener.onMarkerClick(marker)) {
                return;
            }
            if (map.mapClickListener != null) {
                map.mapClickListener.onMapClick(fromScreen(x, y));
            }
        }
    }
}
