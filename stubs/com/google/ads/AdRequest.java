// Stand-in for the ad SDK's ad request: AdView takes it and asks for nothing.
package com.google.ads;

public class AdRequest {
}
