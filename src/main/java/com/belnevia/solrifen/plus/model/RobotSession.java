/*
 * Entity for greenDAO, which lets RobotSessionDao map each object to one table row with a nullable
 * Long id that the database fills on insert. The five-argument constructor serves new messages
 * that have no id yet. The DAO builds loaded rows with the six-argument constructor and refills
 * existing objects through the setters.
 */
package com.belnevia.solrifen.plus.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Keep;

/**
 * One line of the chatbot conversation, kept in the "InnerInfo" database: the text, its type,
 * whether the robot said it, when (ms) and for which user. The robot's reply is read straight
 * into this class.
 */
@Entity
public class RobotSession {

    /**
     * Stays null until the row is inserted; the DAO then writes the new row id back through setId.
     */
    @Id(autoincrement = true)
    private Long id;
    private String content;
    private int type;
    private boolean robot;
    private long time;
    private String user;

    @Keep
    public RobotSession(String content, int type, boolean robot, long time, String user) {
        this.content = content;
        this.type = type;
        this.robot = robot;
        this.time = time;
        this.user = user;
    }

    public RobotSession(Long id, String content, int type, boolean robot, long time, String user) {
        this.id = id;
        this.content = content;
        this.type = type;
        this.robot = robot;
        this.time = time;
        this.user = user;
    }

    public RobotSession() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isRobot() {
        return this.robot;
    }

    public boolean getRobot() {
        return this.robot;
    }

    public void setRobot(boolean robot) {
        this.robot = robot;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getUser() {
        return this.user;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
