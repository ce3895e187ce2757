/*
 * Looks up a device's remote address over HTTP and reads the reply as XML. The constructor fixes a
 * default server from the device id. getQueryResult calls connect, which builds the request URL,
 * runs the GET and waits for it. On HTTP 200, connect passes the trimmed body to xmlParse, which
 * fills a map with the values of recognised tags. Any failure along the way, or a result tag
 * containing "Error", makes connect return -1, and getQueryResult then returns null.
 */
package com.dallatia.rxcam.util;

import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ParseException;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DDNSHttpQuery {
    private static final String TAG = DDNSHttpQuery.class.getSimpleName();

    /**
     * Default server base URL, chosen once in the constructor from the three-way result of
     * AppUtil.isIUVSUSERSERVICE.
     */
    private final String SERVER;
    private static final String queryStr = "/queryinfo.php?DevID=";
    private static final String queryStr1 = "/get_info?dev_id=";

    /**
     * Request state lives in fields so that the Runnable in connect can set httpRes and connect
     * can read it after join().
     */
    private HttpClient httpClient;
    private HttpGet httpGet;
    private HttpResponse httpRes;

    /**
     * A result of 1 or 2 picks its own host, and any other value falls to the third. Only the
     * server is chosen here; connect chooses the query path again from its own DevID argument.
     */
    public DDNSHttpQuery(String DevID) {

        if (AppUtil.isIUVSUSERSERVICE(DevID) == 1) {
            SERVER = "http://www.query-one.example";
        } else if (AppUtil.isIUVSUSERSERVICE(DevID) == 2) {
            SERVER = "http://lookup-two.example";
        } else {
            SERVER = "http://www.query-three.example";
        }
    }

    /**
     * Returns 0 when the map was filled from a 200 reply, and -1 for no response, no status, a
     * non-200 status, no body, or any exception thrown while reading or parsing the body.
     */
    private int connect(final String DevID, Map<String, String> map) {
        // The system property "rxcam.ddns.server", if set, overrides the server chosen in the
        // constructor.
        String server = System.getProperty("rxcam.ddns.server", SERVER);
        // Example: when isIUVSUSERSERVICE gives 2 for "ABC", the URL is server +
        // "/get_info?dev_id=ABC"; otherwise it is server + "/queryinfo.php?DevID=ABC".
        if (AppUtil.isIUVSUSERSERVICE(DevID) == 2) {
            httpGet = new HttpGet(server + queryStr1 + DevID);
        } else {
            httpGet = new HttpGet(server + queryStr + DevID);
        }
        httpClient = new DefaultHttpClient();

        // the request runs on its own thread and is awaited with join()
        Runnable r = new Runnable() {

            @Override
            public void run() {
                try {
                    httpRes = httpClient.execute(httpGet);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        Thread t = new Thread(r);
        t.start();
        try {
            // If the wait is interrupted, the stack trace is printed and the code goes straight on
            // to the response checks below.
            t.join();
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }

        // httpRes stays null here when execute threw, because the exception is only printed inside
        // run().
        if (null == httpRes) {
            return -1;
        }
        StatusLine status = httpRes.getStatusLine();
        if (null == status) {
            Log.i(TAG, "HttpResponse is null");
            return -1;
        }
        if (status.getStatusCode() == HttpStatus.SC_OK) {
            try {
                HttpEntity entity = httpRes.getEntity();
                if (null == entity) {
                    return -1;
                }

                // The body is trimmed before parsing, so leading whitespace does not count toward
                // the three characters that xmlParse drops.
                String response = EntityUtils.toString(entity).trim();
                xmlParse(response, map);
                return 0;
            } catch (ParseException e) {
                e.printStackTrace();
                return -1;
            } catch (IOException e) {
                e.printStackTrace();
                return -1;
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                return -1;
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        return -1;
    }

    private String eregi_replace(String str1, String str2, String str) {
        Pattern pattern = Pattern.compile("(?i)" + str1);
        Matcher matcher = pattern.matcher(str);

        if (matcher.find()) {
            return str.replaceAll(str1, str2);
        }
        return str;
    }

    /**
     * Walks the pull-parser events and matches tag names case-insensitively. Values are stored
     * under fixed-case keys, so a tag "remoteip" becomes the key "RemoteIP". When a tag repeats,
     * its last value wins, and tags that are not recognised are ignored.
     */
    private void xmlParse(String xmlStr, Map<String, String> map)
            throws Exception {
        int eventType;

        XmlPullParser xmlPullParser = Xml.newPullParser();
        // the first three characters of the response are skipped
        StringReader sr = new StringReader(xmlStr.substring(3));

        xmlPullParser.setInput(sr);
        eventType = xmlPullParser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {

            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:// 文档开始事件
                    break;
                case XmlPullParser.START_TAG:// 开始元素事件

                    String name = xmlPullParser.getName();

                    if ("result".equalsIgnoreCase(name)) {
                        // nextText() reads the element's text and moves the parser to its end tag,
                        // so the next() call at the bottom of the loop continues after the
                        // element.
                        name = xmlPullParser.nextText();
                        if (name.contains("Error"))
                            throw new Exception();
                    } else if ("RemoteIP".equalsIgnoreCase(name)) {
                        map.put("RemoteIP", xmlPullParser.nextText());
                    } else if ("LocalIP".equalsIgnoreCase(name)) {
                        map.put("LocalIP", xmlPullParser.nextText());
                    } else if ("MediaPort".equalsIgnoreCase(name)) {
                        map.put("MediaPort", xmlPullParser.nextText());
                    } else if ("ChannelNum".equalsIgnoreCase(name)) {
                        map.put("ChannelNum", xmlPullParser.nextText());
                    }

                    break;
                case XmlPullParser.END_TAG:// 结束元素事件
                    break;
            }
            eventType = xmlPullParser.next();
        }
    }

    /**
     * On success the list always holds two entries, RemoteIP then MediaPort, and either entry is
     * null if that tag was missing from the reply.
     */
    public ArrayList<String> getQueryResult(String DevID) {
        Map<String, String> map = new HashMap<String, String>();
        if (-1 == connect(DevID, map))
            return null;

        ArrayList<String> str = new ArrayList<String>();
        str.add(map.get("RemoteIP"));
        str.add(map.get("MediaPort"));

        return str;
    }
}
