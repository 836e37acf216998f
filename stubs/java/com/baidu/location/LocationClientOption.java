// A stand-in for the Baidu location SDK's options; the stand-in location has nothing to set.
package com.baidu.location;

public class LocationClientOption {
}
