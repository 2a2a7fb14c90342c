package com.selmetix.sky.login.site

/** Which address families the site list uses: both (IPv6 first when available), IPv6 only or IPv4 only. */
enum class IpType { IPV6_IPV4, IPV6, IPV4 }
