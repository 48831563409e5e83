// Stands in for AMap's search SDK (com.amap.api:search): place search, answered by the app's backend.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.dorlerex.service.UrlMgr;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The real search asks AMap's servers, which cannot be had here; this one asks the app's backend:
 *
 *   GET UrlMgr.Server + "/v1/place/search"
 *       ?keywords=&types=&city=&page=&pageSize=        (page counts from 0)
 *       [&lat=&lon=&radius=&sortByDistance=true|false]  (when setBound was given)
 *
 * and expects, with HTTP 200:
 *
 *   {"pois": [{"id": "...", "title": "...", "snippet": "<address>", "lat": 30.59, "lon": 114.30,
 *              "distance": 120}, ...],
 *    "suggestionCities": [{"cityName": "..."}, ...]}
 *
 * "distance" (metres) may be left out: it is then worked out from the bound's centre. The answer
 * reaches the listener on the main thread, with code 1000; a failed connection gives 1806, any
 * other failure 1900, both with a null result.
 */
public class PoiSearch {
    static final int CODE_SUCCESS = 1000;
    static final int CODE_CONNECTION_FAILED = 1806;
    static final int CODE_FAILED = 1900;
    private static final int TIMEOUT_MS = 15000;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        /**
         * Never called here: this stub has no searchPOIIdAsyn, which in the real SDK answers
         * through this method.
         */
        void onPoiItemSearched(PoiItem item, int rCode);
    }

    /** What to look for: keyword, place type and city, and which page of how many items. */
    public static class Query {
        private final String mKeyword;
        private final String mType;
        private final String mCity;
        private int mPageSize = 20;
        private int mPageNum;

        public Query(String keyword, String type, String city) {
            mKeyword = keyword;
            mType = type;
            mCity = city;
        }

        public void setPageSize(int size) {
            mPageSize = size;
        }

        /** From 0. */
        public void setPageNum(int num) {
            mPageNum = num;
        }
    }

    /** Searches within radius metres of centre, nearest first when sorted by distance. */
    public static class SearchBound {
        private final LatLonPoint mCenter;
        private final int mRadius;
        private final boolean mDistanceSort;

        public SearchBound(LatLonPoint center, int radius, boolean isDistanceSort) {
            mCenter = center;
            mRadius = radius;
            mDistanceSort = isDistanceSort;
        }
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Query mQuery;
    private SearchBound mBound;
    private OnPoiSearchListener mListener;

    /** The context is not needed: the search goes to the backend. */
    public PoiSearch(Context context, Query query) {
        mQuery = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        mListener = listener;
    }

    public void setBound(SearchBound bound) {
        mBound = bound;
    }

    /** Searches on a thread of its own and answers on the main thread. */
    public void searchPOIAsyn() {
        final Query query = mQuery;
        final SearchBound bound = mBound;
        new Thread(new Runnable() {
            @Override
            public void run() {
                PoiResult result = null;
                int code;
                try {
                    String body = get(url(query, bound));
                    result = parse(query, bound, body);
                    code = CODE_SUCCESS;
                } catch (java.io.IOException e) {
                    code = CODE_CONNECTION_FAILED;
                } catch (Exception e) {
                    code = CODE_FAILED;
                }
                final PoiResult answer = result;
                final int rCode = code;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onPoiSearched(answer, rCode);
                        }
                    }
                });
            }
        }, "PoiSearch").start();
    }

    static String url(Query query, SearchBound bound) throws java.io.IOException {
        StringBuilder url = new StringBuilder(UrlMgr.Server).append("/v1/place/search");
        url.append("?keywords=").append(encode(query.mKeyword))
                .append("&types=").append(encode(query.mType))
                .append("&city=").append(encode(query.mCity))
                .append("&page=").append(query.mPageNum)
                .append("&pageSize=").append(query.mPageSize);
        if (bound != null && bound.mCenter != null) {
            url.append("&lat=").append(bound.mCenter.getLatitude())
                    .append("&lon=").append(bound.mCenter.getLongitude())
                    .append("&radius=").append(bound.mRadius)
                    .append("&sortByDistance=").append(bound.mDistanceSort);
        }
        return url.toString();
    }

    private static String encode(String value) throws java.io.IOException {
        return URLEncoder.encode(value != null ? value : "", "UTF-8");
    }

    private static String get(String url) throws java.io.IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        try {
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("place search answered HTTP " + status);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    static PoiResult parse(Query query, SearchBound bound, String body) throws Exception {
        JSONObject reply = new JSONObject(body);
        ArrayList<PoiItem> pois = new ArrayList<PoiItem>();
        JSONArray items = reply.optJSONArray("pois");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject o = items.getJSONObject(i);
            LatLonPoint point = new LatLonPoint(o.getDouble("lat"), o.getDouble("lon"));
            PoiItem item = new PoiItem(o.optString("id", ""), point,
                    o.optString("title", ""), o.optString("snippet", ""));
            if (o.has("distance")) {
                item.setDistance(o.getInt("distance"));
            } else if (bound != null && bound.mCenter != null) {
                item.setDistance((int) Math.round(metres(bound.mCenter, point)));
            }
            pois.add(item);
        }
        List<SuggestionCity> cities = new ArrayList<SuggestionCity>();
        JSONArray suggested = reply.optJSONArray("suggestionCities");
        for (int i = 0; suggested != null && i < suggested.length(); i++) {
            cities.add(new SuggestionCity(suggested.getJSONObject(i).optString("cityName", "")));
        }
        return new PoiResult(query, pois, cities);
    }

    /** Great-circle distance in metres. */
    private static double metres(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371008.8 * Math.asin(Math.sqrt(h));
    }
}
