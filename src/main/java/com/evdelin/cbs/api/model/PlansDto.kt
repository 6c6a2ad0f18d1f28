package com.evdelin.cbs.api.model

/**
 * The VIP plans of /api/v1/pages/plans: id 2 the year plan, id 3 the professional plan.
 */
class PlansDto {
    var plans: List<Plan>? = null

    class Plan {
        var id: Int = 0
        var image_urls: List<PlanImage> = emptyList()
    }

    class PlanImage {
        var url: String = ""
        var width: Int = 0
        var height: Int = 0
    }
}
