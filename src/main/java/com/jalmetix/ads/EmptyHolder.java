package com.jalmetix.ads;

/**占位bean */
class EmptyHolder {
}
