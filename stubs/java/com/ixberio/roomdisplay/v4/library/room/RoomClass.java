/* Stand-in (stubs/) for the base library's RoomClass: one room of the room-data file, with today's events ("HH:mm"). */
package com.ixberio.roomdisplay.v4.library.room;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class RoomClass {

    private String name;
    private int seats;
    private ArrayList<String> tags = new ArrayList<>();
    private String[] roomServiceMail = new String[0];
    private ArrayList<Event> events = new ArrayList<>();

    public String getRoomName() { return name; }

    public int getSeats() { return seats; }

    public ArrayList<String> getTags() { return tags; }

    public String[] getRoomServiceMail() { return roomServiceMail; }

    /** Today's events, earliest first. */
    public ArrayList<Event> getEvents() {
        Collections.sort(events, new Comparator<Event>() {
            @Override
            public int compare(Event a, Event b) { return a.getStartMinutes() - b.getStartMinutes(); }
        });
        return events;
    }

    /** True when no event but the one left out overlaps the given minutes of the day. */
    public boolean isFree(int startMinutes, int endMinutes, Event leftOut) {
        for (Event event : events) {
            if (!event.equals(leftOut) && event.getStartMinutes() < endMinutes && event.getEndMinutes() > startMinutes) {
                return false;
            }
        }
        return true;
    }

    public static int minutesOf(Date time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(time);
        return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
    }

    public static Date dateOf(int minutes) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, minutes / 60);
        calendar.set(Calendar.MINUTE, minutes % 60);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    public static String format(int minutes) {
        return String.format(Locale.ROOT, "%02d:%02d", minutes / 60, minutes % 60);
    }

    public static class Event {

        private final String title;
        private final String organizer;
        private final String start;
        private final String end;

        public Event(String title, String organizer, int startMinutes, int endMinutes) {
            this.title = title;
            this.organizer = organizer;
            this.start = format(startMinutes);
            this.end = format(endMinutes);
        }

        public String getTitle() { return title; }

        public String getOrganizer() { return organizer; }

        public int getStartMinutes() { return parse(start); }

        public int getEndMinutes() { return parse(end); }

        private static int parse(String time) {
            String[] parts = time.trim().split(":");
            return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Event && start.equals(((Event) other).start) && end.equals(((Event) other).end)
                    && String.valueOf(title).equals(String.valueOf(((Event) other).title));
        }

        @Override
        public int hashCode() { return start.hashCode(); }
    }
}
