package app.core

import app.bootstrap.R

// The raw XML resource that seeds the host registry
val CoreHostsConfig: Int get() = R.raw.core_hosts
