package com.belnevia.scc.api.open.curriculum;

import org.apache.thrift.protocol.TType;

import java.util.ArrayList;
import java.util.List;

import unnamed.FieldMeta;
import unnamed.ListMeta;
import unnamed.Protocol;
import unnamed.ProtocolUtil;
import unnamed.SerializableStruct;

/**
 * One course of a timetable: its name, room and time text, the weekday, the first and last lesson
 * (bt, et, one-based), the teaching weeks it runs in (or their name as the school writes it) and
 * sysFlag (0 for a course from the school's timetable). Null fields are left off the wire.
 */
public class TCourse implements SerializableStruct {
    private static final long serialVersionUID = 1L;
    public static FieldMeta[] _META = new FieldMeta[] {
            new FieldMeta(TType.I64, 1),
            new FieldMeta(TType.STRING, 2),
            new FieldMeta(TType.STRING, 3),
            new FieldMeta(TType.STRING, 4),
            new FieldMeta(TType.I32, 5),
            new FieldMeta(TType.I32, 6),
            new FieldMeta(TType.I32, 7),
            new FieldMeta(TType.LIST, 8),
            new FieldMeta(TType.STRING, 9),
            new FieldMeta(TType.I32, 10)};

    private Long id;
    private String courseName;
    private String classroom;
    private String courseTime;
    private TWeek week;
    private Integer bt;
    private Integer et;
    private List<Integer> weeks;
    private String weeksName;
    private Integer sysFlag;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getClassroom() {
        return classroom;
    }

    public void setClassroom(String classroom) {
        this.classroom = classroom;
    }

    public String getCourseTime() {
        return courseTime;
    }

    public void setCourseTime(String courseTime) {
        this.courseTime = courseTime;
    }

    public TWeek getWeek() {
        return week;
    }

    public void setWeek(TWeek week) {
        this.week = week;
    }

    public Integer getBt() {
        return bt;
    }

    public void setBt(Integer bt) {
        this.bt = bt;
    }

    public Integer getEt() {
        return et;
    }

    public void setEt(Integer et) {
        this.et = et;
    }

    public List<Integer> getWeeks() {
        return weeks;
    }

    public void setWeeks(List<Integer> weeks) {
        this.weeks = weeks;
    }

    public String getWeeksName() {
        return weeksName;
    }

    public void setWeeksName(String weeksName) {
        this.weeksName = weeksName;
    }

    public Integer getSysFlag() {
        return sysFlag;
    }

    public void setSysFlag(Integer sysFlag) {
        this.sysFlag = sysFlag;
    }

    @Override
    public void read(Protocol iprot) {
        while (true) {
            FieldMeta field = iprot.readFieldBegin();
            if (field.type == TType.STOP) {
                break;
            }
            switch (field.id) {
                case 1:
                    if (field.type == TType.I64) {
                        id = iprot.readI64();
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 2:
                    if (field.type == TType.STRING) {
                        courseName = iprot.readString();
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 3:
                    if (field.type == TType.STRING) {
                        classroom = iprot.readString();
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 4:
                    if (field.type == TType.STRING) {
                        courseTime = iprot.readString();
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 5:
                    if (field.type == TType.I32) {
                        week = TWeek.findByValue(iprot.readI32());
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 6:
                    if (field.type == TType.I32) {
                        bt = iprot.readI32();
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 7:
                    if (field.type == TType.I32) {
                        et = iprot.readI32();
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 8:
                    if (field.type == TType.LIST) {
                        ListMeta list = iprot.readListBegin();
                        weeks = new ArrayList<Integer>(list.size);
                        for (int i = 0; i < list.size; i++) {
                            weeks.add(iprot.readI32());
                        }
                        iprot.readListEnd();
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 9:
                    if (field.type == TType.STRING) {
                        weeksName = iprot.readString();
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 10:
                    if (field.type == TType.I32) {
                        sysFlag = iprot.readI32();
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                default:
                    ProtocolUtil.skip(iprot, field.type);
            }
            iprot.readFieldEnd();
        }
    }

    @Override
    public void write(Protocol oprot) {
        if (id != null) {
            oprot.writeFieldBegin(_META[0]);
            oprot.writeI64(id);
            oprot.writeFieldEnd();
        }
        if (courseName != null) {
            oprot.writeFieldBegin(_META[1]);
            oprot.writeString(courseName);
            oprot.writeFieldEnd();
        }
        if (classroom != null) {
            oprot.writeFieldBegin(_META[2]);
            oprot.writeString(classroom);
            oprot.writeFieldEnd();
        }
        if (courseTime != null) {
            oprot.writeFieldBegin(_META[3]);
            oprot.writeString(courseTime);
            oprot.writeFieldEnd();
        }
        if (week != null) {
            oprot.writeFieldBegin(_META[4]);
            oprot.writeI32(week.getValue());
            oprot.writeFieldEnd();
        }
        if (bt != null) {
            oprot.writeFieldBegin(_META[5]);
            oprot.writeI32(bt);
            oprot.writeFieldEnd();
        }
        if (et != null) {
            oprot.writeFieldBegin(_META[6]);
            oprot.writeI32(et);
            oprot.writeFieldEnd();
        }
        if (weeks != null) {
            oprot.writeFieldBegin(_META[7]);
            oprot.writeListBegin(new ListMeta(TType.I32, weeks.size()));
            for (Integer w : weeks) {
                oprot.writeI32(w);
            }
            oprot.writeListEnd();
            oprot.writeFieldEnd();
        }
        if (weeksName != null) {
            oprot.writeFieldBegin(_META[8]);
            oprot.writeString(weeksName);
            oprot.writeFieldEnd();
        }
        if (sysFlag != null) {
            oprot.writeFieldBegin(_META[9]);
            oprot.writeI32(sysFlag);
            oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
    }
}
