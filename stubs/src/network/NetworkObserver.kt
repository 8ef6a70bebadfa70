// Stand-in for the server-side ad SDK's network observer (network.NetworkObserver); DeviceEnvironment
// takes one and calls none of its members.
package network

interface NetworkObserver
