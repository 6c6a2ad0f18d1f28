/*
 * Wraps the list of finance subjects for annual figures, which stays null until it is assigned.
 */
package com.evdelin.cbs.api.model

class FinanceAnnual() {
    var subjects: List<FinanceSubject>? = null
}
