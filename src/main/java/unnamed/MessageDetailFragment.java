package unnamed;

/** One message, opened by MessageActivity with its "messageId". Shows its arguments (see ArgumentsFragment). */
public class MessageDetailFragment extends ArgumentsFragment {
}
