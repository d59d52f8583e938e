package unnamed;

/** One activity, opened by MovementActivity with its "movementId". Shows its arguments (see ArgumentsFragment). */
public class MovementDetailFragment extends ArgumentsFragment {
}
