package unnamed;

/** Who confirmed a group message, opened with the message's "messageId". Shows its arguments (see ArgumentsFragment). */
public class ConfirmStatusFragment extends ArgumentsFragment {
}
