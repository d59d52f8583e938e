package unnamed;

/** What choosing contacts on a contact list page is for. */
public interface ContactMode {

    enum ContactModeType {
        /** Choose the recipients of a group message. */
        MESSAGE
    }
}
