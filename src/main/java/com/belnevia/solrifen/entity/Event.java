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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getFinish() {
        return finish;
    }

    public void setFinish(long finish) {
        this.finish = finish;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }
}
