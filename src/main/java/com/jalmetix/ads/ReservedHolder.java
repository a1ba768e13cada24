package com.jalmetix.ads;

/**占位bean */
class ReservedHolder {
}
