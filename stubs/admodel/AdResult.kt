// Stand-in for the ad SDK's loaded-ad result.
package admodel

class AdResult
