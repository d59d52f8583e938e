package unnamed;

/**
 * EventBus event posted when the user has left a tribe (group chat), so open tribe lists and the
 * web page listening for it can refresh.
 */
public class QuitTribeEvent {
}
