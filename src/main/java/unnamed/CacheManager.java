package unnamed;

import de.greenrobot.event.EventBus;

/**
 * The older screens' event bus: EventBus 2, which delivers a posted event to the registered
 * objects' public onEvent(EventType) methods on the posting thread.
 */
public class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();

    private final EventBus bus = new EventBus();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public void register(Object subscriber) {
        bus.register(subscriber);
    }

    public void unregister(Object subscriber) {
        bus.unregister(subscriber);
    }

    public void post(Object event) {
        bus.post(event);
    }
}
