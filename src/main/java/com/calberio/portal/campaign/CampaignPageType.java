/*
 * Selects which content a campaign detail page builds: the summary or the member list.
 */
package com.calberio.portal.campaign;

enum CampaignPageType {
    Type_CampDetail,
    Type_CampMember;

}
