/*
 * Inherits all logging from BCoreLog unchanged, so calls such as MelleRelLog.d reach its static
 * methods.
 */
package com.mellerel.framework.util;

import com.youzu.bcore.base.BCoreLog;

public class MelleRelLog extends BCoreLog {
}
