package com.belnevia.solrifen.entity;

/**
 * A calendar event the user marked done (kept by DbManager under the event's id): its title, start
 * and when it was marked done.
 */
public class Event {
    private String id;
    private String title;
    private long finish;
    private Long startTime;

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFinish(long finish) {
        this.finish = finish;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }
}
