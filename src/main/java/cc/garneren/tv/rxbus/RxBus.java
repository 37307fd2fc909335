/*
 * Singleton event bus over one serialized PublishSubject. post wraps each payload in a BusMessage,
 * and subscribers select messages by type, or by code plus payload type. Subscribers get only
 * messages posted after they subscribe; nothing is replayed.
 */
package cc.garneren.tv.rxbus;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 事件总线。Messages reach subscribers on the thread that posts them.
 */
public class RxBus {

    private static final RxBus instance = new RxBus();

    /**
     * toSerialized lets several threads call post at once without overlapping onNext calls.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    public static RxBus getInstance() {
        return instance;
    }

    public void post(int code, Object object) {
        bus.onNext(new BusMessage(code, object));
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        // Since post emits only BusMessage objects, passing BusMessage.class yields every message
        // and any other type yields none.
        return bus.ofType(eventType);
    }

    /**
     * The objects of the messages with this code, when they are of the given type.
     */
    public <T> Observable<T> toObservable(final int code, final Class<T> eventType) {
        return bus.ofType(BusMessage.class).filter(new Predicate<BusMessage>() {
            @Override
            public boolean test(BusMessage message) {
                // isInstance is false for null, so messages with a null payload are dropped and
                // the cast below cannot fail.
                return message.getCode() == code && eventType.isInstance(message.getObject());
            }
        }).map(new Function<BusMessage, T>() {
            @Override
            public T apply(BusMessage message) {
                return eventType.cast(message.getObject());
            }
        });
    }
}
