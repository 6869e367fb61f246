package com.ixberio.roombooker;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import com.ixberio.roombooker.main.RBMainActivity;
import com.ixberio.roomdisplay.v6.library.application.RD6LRoomDisplayApplication;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

/** Test helper: room data, RFID users and settings on this machine, and the started kiosk. */
public final class Kiosk {

    private Kiosk() {
    }

    public static SharedPreferences prefs() {
        return RD6LRoomDisplayApplication.getPrefs(RuntimeEnvironment.getApplication());
    }

    public static File file(String name, String text) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** "HH:mm" of now plus the minutes, kept inside today. */
    public static String at(int minutesFromNow) {
        Calendar now = Calendar.getInstance();
        int minutes = Math.max(0, Math.min(23 * 60 + 59, now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) + minutesFromNow));
        return String.format(Locale.ROOT, "%02d:%02d", minutes / 60, minutes % 60);
    }

    public static String room(String name, int seats, String tags, String events) {
        return "{\"name\":\"" + name + "\",\"seats\":" + seats + ",\"tags\":[" + tags + "],\"roomServiceMail\":[\"service@example.com\"],\"events\":[" + events + "]}";
    }

    public static String event(String title, int fromMinutes, int toMinutes) {
        return "{\"title\":\"" + title + "\",\"organizer\":\"Ann\",\"start\":\"" + at(fromMinutes) + "\",\"end\":\"" + at(toMinutes) + "\"}";
    }

    /** Four rooms: two occupied now, one free until later, one free all day. */
    public static String fourRooms() {
        return "[" + room("Alpha", 4, "\"TV\"", event("Standup", -30, 30)) + ","
                + room("Beta", 10, "\"TV\",\"Video\"", event("Review", -10, 50)) + ","
                + room("Gamma", 6, "\"Video\"", event("Later", 120, 180)) + ","
                + room("Delta", 2, "", "") + "]";
    }

    /** Sets the unit up with the rooms and this display's room; returns the room-data file. */
    public static File setUp(String roomsJson) throws IOException {
        File rooms = file("rooms.json", roomsJson);
        prefs().edit().putString("config_v4_data_location", rooms.getPath()).putString("config_v4_roomname", "Delta").commit();
        return rooms;
    }

    public static ActivityController<RBMainActivity> start() {
        ActivityController<RBMainActivity> controller = Robolectric.buildActivity(RBMainActivity.class).setup();
        idle();
        return controller;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles until Glide has set the image view's drawable, or about two seconds have passed. */
    public static ImageView loaded(ImageView view) throws InterruptedException {
        for (int i = 0; i < 200 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            idleFor(1);
        }
        return view;
    }

    public static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
