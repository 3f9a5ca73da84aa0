package com.zalnenex.server.adapter.weblogic;

/**
 * Helpers of the WebLogic deployer. The deployer makes one; it needs none of its own yet.
 */
public class WebLogicUtils
{
}
