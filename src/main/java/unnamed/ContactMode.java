package unnamed;

import com.belnevia.solrifen.entity.Member;

import java.util.List;

/** A contact list page's mode (what choosing a contact does) and the contacts chosen so far. */
public interface ContactMode {

    enum ContactModeType {
        /** Browse the contacts. */
        CONTACT,
        /** Choose the recipients of a group message. */
        MESSAGE,
        /** Edit a group's members. */
        EDIT
    }

    ContactModeType getMode();

    List<Member> getSelectedList();
}
