// Part of the player stand-in: opens a device's stream at its mapped port (the device stand-in
// answers the handshake), turns the answer into the player's state code, draws the plain frame
// the players show, and writes it as snapshot and recording files.
package com.taltalia.qvplayer.video;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Locale;

import standin.device.DeviceStandIn;

public class DeviceStream {
    public static final int STATE_INIT = 0;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECT_FAIL = 3;
    public static final int STATE_PLAYING = 4;
    public static final int STATE_STOP = 5;
    public static final int STATE_PAUSE = 6;
    public static final int STATE_PASSWORD_ERROR = -29;
    public static final int STATE_CAMERA_CLOSED = -37;
    private static final int TIMEOUT_MILLIS = 5000;

    /** Asks the device at port for its stream; null when it can't be reached. */
    public static JsonObject open(int port, String user, String password, String query) {
        int routed = DeviceStandIn.route("127.0.0.1", port);
        if (routed <= 0) {
            return null;
        }
        try {
            String url = "http://127.0.0.1:" + routed + "/stream?" + query
                    + (user != null ? "&user=" + URLEncoder.encode(user, "UTF-8") : "")
                    + "&password=" + URLEncoder.encode(password == null ? "" : password, "UTF-8");
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            try (InputStream in = connection.getInputStream()) {
                return JsonParser.parseString(new String(readAll(in), StandardCharsets.UTF_8)).getAsJsonObject();
            } finally {
                connection.disconnect();
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** Sends a command over the open video channel; the device's answer, or null. */
    public static byte[] transparent(String url, int cmd, byte[] data) {
        String[] parts = parse(url);
        int routed = DeviceStandIn.route("127.0.0.1", Integer.parseInt(parts[2]));
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + routed + "/transparent?cmd=" + cmd
                    + "&user=" + URLEncoder.encode(parts[0], "UTF-8") + "&password=" + URLEncoder.encode(parts[1], "UTF-8")).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setDoOutput(true);
            connection.getOutputStream().write(data == null ? new byte[0] : data);
            try (InputStream in = connection.getInputStream()) {
                return readAll(in);
            } finally {
                connection.disconnect();
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** user, password, port and query of a "quii://user:password@host:port/a=b&..." URL. */
    private static String[] parse(String url) {
        String rest = url.substring(url.indexOf("://") + 3);
        int at = rest.lastIndexOf('@', rest.indexOf('/'));
        String credentials = rest.substring(0, Math.max(at, 0));
        String address = rest.substring(at + 1, rest.indexOf('/'));
        int colon = credentials.indexOf(':');
        return new String[]{colon < 0 ? credentials : credentials.substring(0, colon), colon < 0 ? "" : credentials.substring(colon + 1),
                address.substring(address.lastIndexOf(':') + 1), rest.substring(rest.indexOf('/') + 1)};
    }

    /** Opens the stream a "quii://user:password@host:port/a=b&..." URL names. */
    public static JsonObject open(String url) {
        String[] parts = parse(url);
        return open(Integer.parseInt(parts[2]), parts[0], parts[1], parts[3]);
    }

    public static int stateOf(JsonObject reply) {
        if (reply == null) {
            return STATE_CONNECT_FAIL;
        }
        int error = reply.get("error").getAsInt();
        if (error == 0) {
            return STATE_PLAYING;
        }
        if (error == 401) {
            return STATE_PASSWORD_ERROR;
        }
        return error == STATE_CAMERA_CLOSED ? STATE_CAMERA_CLOSED : STATE_CONNECT_FAIL;
    }

    /** The plain frame: a grey picture with the device's name and the time of the frame. */
    public static Bitmap frame(int width, int height, String label, long time) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.DKGRAY);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(height / 12f);
        canvas.drawText(label, width / 20f, height / 6f, paint);
        canvas.drawText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(time), width / 20f, height / 3f, paint);
        return bitmap;
    }

    public static Bitmap frame(JsonObject reply, long time) {
        return frame(reply.get("width").getAsInt(), reply.get("height").getAsInt(), reply.get("name").getAsString(), time);
    }

    public static boolean writeJpeg(Bitmap frame, String path) {
        if (frame == null) {
            return false;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }

    /** A recording: a header line the local player reads (start ms, length s, size, label), then a frame. */
    public static boolean writeRecording(String path, long start, int seconds, Bitmap frame, String label) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(("QVREC " + start + " " + seconds + " " + frame.getWidth() + "x" + frame.getHeight() + " " + label + "\n")
                    .getBytes(StandardCharsets.UTF_8));
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The header of a recording file: [start ms, seconds, width, height] and the label, or null. */
    public static Object[] readRecording(String path) {
        try {
            byte[] data = Files.readAllBytes(new File(path).toPath());
            int end = 0;
            while (end < data.length && data[end] != '\n') {
                end++;
            }
            String[] head = new String(data, 0, end, StandardCharsets.UTF_8).split(" ", 5);
            if (head.length < 5 || !"QVREC".equals(head[0])) {
                return null;
            }
            String[] size = head[3].split("x");
            return new Object[]{Long.parseLong(head[1]), Integer.parseInt(head[2]), Integer.parseInt(size[0]), Integer.parseInt(size[1]), head[4]};
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
