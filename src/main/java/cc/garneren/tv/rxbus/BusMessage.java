/*
 * Immutable envelope that pairs an event code with any payload; RxBus wraps every posted object in
 * one.
 */
package cc.garneren.tv.rxbus;

/**
 * 总线消息：事件码（见 BusCodeConstants）和附带的对象
 */
public class BusMessage {

    private final int code;
    private final Object object;

    public BusMessage(int code, Object object) {
        this.code = code;
        this.object = object;
    }

    public int getCode() {
        return code;
    }

    public Object getObject() {
        return object;
    }
}
