/*
 * Stand-in (stubs/) for the base library's room helper and event handler, in place of the
 * room-data server: the rooms live in a JSON file on this machine whose location a setting names,
 * and bookings are written back to it.
 */
package com.ixberio.roomdisplay.v4.library.room;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixberio.roomdisplay.v4.library.menu.calendar.CalendarEventFreeFragment;
import com.ixberio.roomdisplay.v4.library.utils.NetworkUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;

public class RoomHelper {

    public static final int OCCUPIED = 1;
    public static final int FREE_UNTIL = 2;
    public static final int FREE_ALL_DAY = 4;

    private final String _location;
    private final Gson _gson = new GsonBuilder().setPrettyPrinting().create();
    private ArrayList<RoomClass> _rooms = new ArrayList<>();

    public RoomHelper(String location) {
        _location = location;
        fetchAllEvents();
    }

    /** Reads the room-data file again. */
    public void fetchAllEvents() {
        try (Reader reader = new InputStreamReader(new FileInputStream(NetworkUtils.toFile(_location)), StandardCharsets.UTF_8)) {
            _rooms = new ArrayList<>(Arrays.asList(_gson.fromJson(reader, RoomClass[].class)));
        } catch (Exception e) {
            Log.e("RoomHelper", "fetchAllEvents: " + _location, e);
        }
    }

    public ArrayList<RoomClass> getRoomList() { return _rooms; }

    public RoomClass getRoom(String name) {
        for (RoomClass room : _rooms) {
            if (room.getRoomName().equals(name)) {
                return room;
            }
        }
        return null;
    }

    /** The rooms that are not occupied now. */
    public ArrayList<RoomClass> getAvailableRooms() {
        ArrayList<RoomClass> available = new ArrayList<>();
        for (int i = 0; i < _rooms.size(); i++) {
            if (getStatus(i, _rooms) != OCCUPIED) {
                available.add(_rooms.get(i));
            }
        }
        return available;
    }

    /** Every tag of every room, each once. */
    public ArrayList<String> getRoomTags() {
        LinkedHashSet<String> tags = new LinkedHashSet<>();
        for (RoomClass room : _rooms) {
            tags.addAll(room.getTags());
        }
        return new ArrayList<>(tags);
    }

    /** OCCUPIED while an event runs, FREE_UNTIL a later event, else FREE_ALL_DAY. */
    public int getStatus(int index, List<RoomClass> rooms) {
        int now = RoomClass.minutesOf(new Date());
        int status = FREE_ALL_DAY;
        for (RoomClass.Event event : rooms.get(index).getEvents()) {
            if (event.getStartMinutes() <= now && now < event.getEndMinutes()) {
                return OCCUPIED;
            }
            if (event.getStartMinutes() > now) {
                status = FREE_UNTIL;
            }
        }
        return status;
    }

    /** Saves a new event of the room, organised by the name entered in the booking row. */
    public void addEvent(RoomClass room, Date start, Date end, String title, CalendarEventFreeFragment caller, boolean quickBook) {
        updateEvent(room, null, new RoomClass.Event(title, caller.getEventName(), RoomClass.minutesOf(start), RoomClass.minutesOf(end)));
    }

    /** Replaces an event of the room with another; a null old event adds, a null new one deletes. */
    public void updateEvent(RoomClass room, RoomClass.Event oldEvent, RoomClass.Event newEvent) {
        fetchAllEvents();
        RoomClass current = getRoom(room.getRoomName());
        if (oldEvent != null) {
            current.getEvents().remove(oldEvent);
        }
        if (newEvent != null) {
            current.getEvents().add(newEvent);
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(NetworkUtils.toFile(_location)), StandardCharsets.UTF_8)) {
            _gson.toJson(_rooms, writer);
        } catch (Exception e) {
            Log.e("RoomHelper", "updateEvent: " + _location, e);
        }
    }
}
