package cc.garneren.tv.bean;

import java.io.Serializable;

/**
 * BaseBean
 */

public class BaseBean implements Serializable {
}
