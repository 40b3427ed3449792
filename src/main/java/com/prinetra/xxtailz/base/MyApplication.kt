/*
 * Subclasses HtBaseApplication without adding any members, so all of its application behavior
 * comes from that base class.
 */
package com.prinetra.xxtailz.base

import com.prinetra.common_work.base_application.HtBaseApplication

class MyApplication : HtBaseApplication()
