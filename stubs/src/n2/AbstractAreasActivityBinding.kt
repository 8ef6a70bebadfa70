// Stand-in for the server-side ad SDK's companion web client listener (n2.AbstractAreasActivityBinding,
// a minified name); AdCompanionView holds one and calls none of its members.
package n2

interface AbstractAreasActivityBinding
