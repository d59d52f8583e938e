package unnamed;

import com.belnevia.msc.openapi.gmessage.TGroup;
import com.belnevia.msc.openapi.gmessage.TMember;
import com.belnevia.solrifen.entity.Depart;
import com.belnevia.solrifen.entity.Member;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/** Helpers of the group message screens: recipients, groups and day counts. */
public final class CountFormatter {
    private CountFormatter() {
    }

    /** Whether members holds a member with m's id. */
    public static boolean containsMember(List<Member> members, Member m) {
        for (Member member : members) {
            if (member.getId() != null && member.getId().equals(m.getId())) {
                return true;
            }
        }
        return false;
    }

    /** Removes the member with m's id from members: every one with all, else the first. */
    public static void removeMember(List<Member> members, Member m, boolean all) {
        Iterator<Member> it = members.iterator();
        while (it.hasNext()) {
            Member member = it.next();
            if (member.getId() != null && member.getId().equals(m.getId())) {
                it.remove();
                if (!all) {
                    return;
                }
            }
        }
    }

    /** Calendar days from the day of fromMillis to the day of toMillis (negative when earlier). */
    public static int daysBetween(long fromMillis, long toMillis) {
        return (int) Math.round((startOfDay(toMillis) - startOfDay(fromMillis)) / 86400000.0);
    }

    private static long startOfDay(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** A new group named name with members, as the message service takes it. */
    public static TGroup convert(String name, List<Member> members) {
        TGroup group = new TGroup();
        group.setName(name);
        List<TMember> list = new ArrayList<>();
        for (Member m : members) {
            TMember member = new TMember();
            member.setId(m.getId());
            member.setName(m.getName());
            list.add(member);
        }
        group.setMembers(list);
        return group;
    }

    /** The group the service returned, as the local store keeps it. */
    public static Depart convert(TGroup group) {
        Depart depart = new Depart();
        depart.setId(group.getId());
        depart.setName(group.getName());
        List<Member> members = new ArrayList<>();
        if (group.getMembers() != null) {
            for (TMember m : group.getMembers()) {
                Member member = new Member();
                member.setId(m.getId());
                member.setName(m.getName());
                members.add(member);
            }
        }
        depart.setMembers(members);
        return depart;
    }
}
